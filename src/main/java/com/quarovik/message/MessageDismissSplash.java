/*
 * Has no state; an instance carries no data beyond its own type.
 */
package com.quarovik.message;

/**
 * 消除Splash
 */

public class MessageDismissSplash {

    public MessageDismissSplash() {
    }
}
