/*
 * Holds three ints: a reply-to user id, a trend id and a position.
 */
package com.quarovik.message;

public class MessageShowEditText {

    /**
     * All three parameters are ints, so the order replyToUserId, trendId, position must be kept; a
     * swap still compiles.
     */
    public MessageShowEditText(int replyToUserId, int trendId,int position){
        this.replyToUserId=replyToUserId;
        this.trendId=trendId;
        this.position=position;

    }

    private int replyToUserId;
    private int trendId;
    private int position;

    public int getReplyToUserId() {
        return replyToUserId;
    }

    public int getTrendId() {
        return trendId;
    }

    public int getPosition() {
        return position;
    }
}
