/*
 * Carries a success flag plus a tag, user_id, level and is_follow value, all fixed at construction
 * and read through getters.
 */
package com.quarovik.message;

/**
 * 成功关注，通知用户信息界面，更改关注状态
 */

public class MessageFocusSuccess {

    private boolean success;
    private String tag;
    private int user_id;
    private int level;
    private int is_follow;

    public MessageFocusSuccess(boolean success, String tag, int user_id, int level, int is_follow) {
        this.success = success;
        this.tag = tag;
        this.user_id = user_id;
        this.level = level;
        this.is_follow = is_follow;
    }

    /**
     * Delegates with an empty tag and 0 for user_id, level and is_follow, so only the flag carries
     * meaning.
     */
    public MessageFocusSuccess(boolean success) {
        this(success, "", 0, 0, 0);
    }


    public boolean isSuccess() {
        return success;
    }

    public String getTag() {
        return tag;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getLevel() {
        return level;
    }

    public int getIs_follow() {
        return is_follow;
    }
}
