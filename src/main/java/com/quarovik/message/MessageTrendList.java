/*
 * Bundles a list of FeedInfo entries with a tag and an int type, each stored once in the
 * constructor and returned unchanged by its getter.
 */
package com.quarovik.message;

import com.quarovik.util.FeedInfo;

import java.util.List;

public class MessageTrendList {
    private List<FeedInfo> list;
    private String tag;
    private int type;

    public MessageTrendList(List<FeedInfo> trend_list,String tag,int type) {
        this.list=trend_list;
        this.tag = tag;
        this.type = type;
    }
    public List<FeedInfo> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }
}
