package com.quarovik.message;

/**
 * 当前类注释:退出登录操作
 *
 */
public class MessageLogOut {
}
