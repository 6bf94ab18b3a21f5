/*
 * Has no state; an instance carries no data beyond its own type.
 */
package com.quarovik.message;

/**
 * 通知转到登录界面
 * <p/>
 */

public class MessageGotoLoginActivity {

    public MessageGotoLoginActivity() {
    }
}
