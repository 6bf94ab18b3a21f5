/*
 * Carries a like count together with the trend id it belongs to, both set once at construction.
 */
package com.quarovik.message;

/**
 * 动态点赞数更新
 */

public class MessageLikeCountUpdateInTrend {

    private int likeCount;
    private int trendId;

    public MessageLikeCountUpdateInTrend(int likeCount, int trendId) {
        this.likeCount = likeCount;
        this.trendId = trendId;
    }
}
