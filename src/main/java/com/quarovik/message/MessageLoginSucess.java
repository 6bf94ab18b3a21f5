package com.quarovik.message;

/*
 * 当前类注释: 通知执行登录成功的操作
 *
 */
public class MessageLoginSucess {
}
