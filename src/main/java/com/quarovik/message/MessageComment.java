/*
 * Carries a list of CommentInfo, an int saying whether it came from a get or a post, a tag string,
 * and an optional int id.
 */
package com.quarovik.message;

import com.quarovik.util.CommentInfo;

import java.util.List;

/**
 * 媒体资源的评论
 */

public class MessageComment {
    /**
     * Intended values for postOrGet; the constructors accept any int.
     */
    public static final int GET_COMMENT = 111;
    public static final int POST_COMMENT = 222;
    private List<CommentInfo> list;
    private int postOrGet;
    private String tag;
    private int id;

    /**
     * Leaves id at 0, so getId returns 0 for objects built this way.
     */
    public MessageComment(List<CommentInfo> list, int postOrGet, String tag) {
        this.list = list;
        this.postOrGet = postOrGet;
        this.tag = tag;
    }

    /**
     * Delegates to the three-argument constructor first, then sets id.
     */
    public MessageComment(List<CommentInfo> list, int postOrGet, String tag, int id) {
        this(list, postOrGet, tag);
        this.id = id;
    }

    public List<CommentInfo> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }

    public int getPostOrGet() {
        return postOrGet;
    }

    public int getId() {
        return id;
    }
}
