/*
 * Wraps a list of CommentInfo entries, keeping the caller's list reference and returning it from
 * getList.
 */
package com.quarovik.message;

import com.quarovik.util.CommentInfo;

import java.util.List;

public class MessageTrendComment {
    private List<CommentInfo> list;
    public MessageTrendComment(List<CommentInfo> list){
        this.list=list;
    }

    public List<CommentInfo> getList() {
        return list;
    }
}
