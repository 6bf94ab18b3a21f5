/*
 * Carries a type string, an int result and an optional int commentId, all fixed at construction.
 */
package com.quarovik.message;

/**
 * 删除动态或歌曲返回结果
 */

public class MessageDeleteResult {

    /**
     * Intended values for result; the constructors do not check them.
     */
    public static final int DELETE_SUCCESS = 0;
    public static final int DELETE_FAILED = 1;

    private String type;
    private int result;
    private int commentId;

    /**
     * Leaves commentId at 0, so getCommentId returns 0 for objects built this way.
     */
    public MessageDeleteResult(String type, int result) {
        this.type = type;
        this.result = result;
    }

    public MessageDeleteResult(String type, int result, int commentId) {
        this.type = type;
        this.result = result;
        this.commentId = commentId;
    }


    public String getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    public int getCommentId() {
        return commentId;
    }
}
