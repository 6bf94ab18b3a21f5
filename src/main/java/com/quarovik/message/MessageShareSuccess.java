/*
 * Carries a list of FeedInfo items, a tag and an int position.
 */
package com.quarovik.message;

import com.quarovik.util.FeedInfo;

import java.util.List;

public class MessageShareSuccess {
    /**
     * position is not checked against the list size, so readers must confirm it lies in 0 to
     * size()-1 before indexing.
     */
    public MessageShareSuccess(List<FeedInfo> list, String tag,int position) {
        this.list = list;
        this.tag = tag;
        this.position=position;
    }

    private List<FeedInfo> list;
    private String tag;
    private int position;

    public List<FeedInfo> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }

    public int getPosition() {
        return position;
    }
}
