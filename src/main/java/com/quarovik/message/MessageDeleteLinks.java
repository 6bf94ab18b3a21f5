/*
 * Carries one success flag, fixed at construction.
 */
package com.quarovik.message;

/**
 * 删除链接
 */

public class MessageDeleteLinks {

    public MessageDeleteLinks(boolean success) {
        this.success = success;
    }

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
