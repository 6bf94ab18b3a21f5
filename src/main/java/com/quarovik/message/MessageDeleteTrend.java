/*
 * Carries a success flag, a tag string and an int position, all fixed at construction and read
 * through getters.
 */
package com.quarovik.message;

/**
 * 删除自己的动态成功后，通知动态界面，清除动态
 */

public class MessageDeleteTrend {

    private boolean success;
    private String tag;
    private int position;

    public MessageDeleteTrend(boolean success, String tag, int position) {
        this.success = success;
        this.tag = tag;
        this.position = position;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }
}
