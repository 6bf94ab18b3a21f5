/*
 * Bundles a like flag, a like count, a content id, a tag and a position, all set once in the
 * constructor and read through getters.
 */
package com.quarovik.message;

public class MessageLikeCount {


    public String getTag() {
        return tag;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getContent_id() {
        return content_id;
    }

    public int getLike_count() {
        return like_count;
    }

    private int is_like;
    private int like_count;
    private int content_id;

    public int getPosition() {
        return position;
    }

    private int position;
    private String tag;


    /**
     * Argument order is is_like, like_count, content_id, tag, position; the three leading ints
     * share one type, so swapping them still compiles.
     */
    public MessageLikeCount(int is_like, int like_count,int content_id,String tag,int position){
        this.is_like=is_like;
        this.like_count=like_count;
        this.content_id=content_id;
        this.tag=tag;
        this.position=position;
    }
}
