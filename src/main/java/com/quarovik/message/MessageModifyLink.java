/*
 * Carries only a success flag, set once in the constructor and read through isSuccess.
 */
package com.quarovik.message;

public class MessageModifyLink {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public MessageModifyLink(boolean success){
        this.success=success;
    }
}
