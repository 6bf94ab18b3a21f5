/*
 * Has no state; an instance carries no data beyond its own type.
 */
package com.quarovik.message;

/**
 * 当后台用户退出时，登录之前的登录界面
 */

public class MessageGoLogin {

    public MessageGoLogin() {
    }
}
