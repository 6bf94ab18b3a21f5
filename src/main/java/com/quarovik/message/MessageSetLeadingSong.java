/*
 * Carries only a success flag, set at construction and read through isSuccess.
 */
package com.quarovik.message;

public class MessageSetLeadingSong {

    private boolean success;
    public MessageSetLeadingSong(boolean success){
        this.success=success;
    }

    public boolean isSuccess() {
        return success;
    }
}
