/*
 * Wraps a list of FeedInfo entries, stored as given and returned by getList.
 */
package com.quarovik.message;

import com.quarovik.util.FeedInfo;

import java.util.List;

public class MessageUserTrend {
    private List<FeedInfo> list;
    public MessageUserTrend(List<FeedInfo> list){
         this.list =list;
    }

    public List<FeedInfo> getList() {
        return list;
    }
}
