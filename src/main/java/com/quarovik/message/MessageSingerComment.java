/*
 * Pairs a list of CommentInfo entries with a tag string; both are set in the constructor and
 * returned unchanged by their getters.
 */
package com.quarovik.message;

import com.quarovik.util.CommentInfo;

import java.util.List;

public class MessageSingerComment {
    private List<CommentInfo> list;
    private String tag;
    public MessageSingerComment(List<CommentInfo> list,String tag){
        this.list=list;
        this.tag=tag;
    }

    public List<CommentInfo> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }
}
