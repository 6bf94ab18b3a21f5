/*
 * Carries an int state, a message string and a tag, all fixed at construction.
 */
package com.quarovik.message;

/**
 * 获取手机验证码返回的结果
 */

public class MessageGetVertificationCode {

    /**
     * Intended values for state; the constructor accepts any int.
     */
    public final static int SUCCESS = 200;
    public final static int FAIL = 500;

    private int state;
    private String message;
    private String tag;

    public MessageGetVertificationCode(int state, String message, String tag) {
        this.state = state;
        this.message = message;
        this.tag = tag;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }
}
