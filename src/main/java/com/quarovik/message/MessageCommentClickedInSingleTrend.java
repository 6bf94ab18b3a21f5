/*
 * Has no state; an instance carries no data beyond its own type.
 */
package com.quarovik.message;

/**
 * 点击评论图标后的消息
 */

public class MessageCommentClickedInSingleTrend {

    public MessageCommentClickedInSingleTrend() {
    }
}
