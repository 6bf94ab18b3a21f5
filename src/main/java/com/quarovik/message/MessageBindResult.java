/*
 * Carries one boolean result, set by the only constructor and read through getResult.
 */
package com.quarovik.message;

/**
 * 已绑定账号返回的结果
 */

public class MessageBindResult {


    private int fromWhat;
    private boolean result;

    public MessageBindResult(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }
}
