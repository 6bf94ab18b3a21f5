package com.quarovik.message;

/**
 * 当前类注释:事件提交登录操作
 * */
public class MessageLogin {
}
