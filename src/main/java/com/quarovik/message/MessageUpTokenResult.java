/*
 * Pairs a token with a tag, both set in the constructor and read through getters; no setter
 * changes them.
 */
package com.quarovik.message;

/**
 * 获取七牛UpToken的结果
 */

public class MessageUpTokenResult {

    private String token;
    private String tag;

    public MessageUpTokenResult(String token, String tag) {
        this.token = token;
        this.tag = tag;
    }

    public String getToken() {
        return token;
    }

    public String getTag() {
        return tag;
    }
}
