package com.quarovik.message;

/*
 *登录/注册页面切换注册或者切换登录
 * */
public class MessageLoginTextChange {
}
