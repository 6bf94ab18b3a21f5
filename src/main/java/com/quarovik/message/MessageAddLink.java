/*
 * Pairs a success flag with a tag string, both fixed at construction and exposed only through
 * getters, so an instance never changes.
 */
package com.quarovik.message;

/**
 * 添加链接返回的内容
 * <p/>
 */

public class MessageAddLink {

    private boolean success;
    private String tag;

    public boolean isSuccess() {
        return success;
    }

    public MessageAddLink(boolean success, String tag) {
        this.success = success;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
