/*
 * Carries a record id, a like flag and a like count for one record.
 */
package com.quarovik.message;

public class MessageNotifyLike {

    /**
     * like_count is a String here, not an int as in MessageLikeCount, so readers must parse it
     * before doing arithmetic.
     */
    public MessageNotifyLike(int record_id, int is_like,String like_count){
        this.record_id=record_id;
        this.is_like=is_like;
        this.like_count=like_count;
    }

    public int getRecord_id() {
        return record_id;
    }

    public int getIs_like() {
        return is_like;
    }

    public String getlike_count() {
        return like_count;
    }

    private int record_id;
    private int is_like;
    private String like_count;




}
