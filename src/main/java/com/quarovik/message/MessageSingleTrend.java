/*
 * Wraps a list of FeedInfo items; getList returns the very list passed in.
 */
package com.quarovik.message;

import com.quarovik.util.FeedInfo;

import java.util.List;

public class MessageSingleTrend {
    public MessageSingleTrend(List<FeedInfo> list){
        this.list=list;
    }

    private List<FeedInfo> list;

    public List<FeedInfo> getList() {
        return list;
    }
}
