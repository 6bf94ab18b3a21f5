/*
 * Pairs an integer state with a message string, both fixed at construction and only readable
 * afterwards through getters.
 */
package com.quarovik.message;

/**
 * 手机号注册返回的结果
 */

public class MessageSignUpResult {

    private int state;
    private String message;

    public MessageSignUpResult(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
