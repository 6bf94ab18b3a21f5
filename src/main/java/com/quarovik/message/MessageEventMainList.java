/*
 * Wraps a list of EventList items, stored as given and returned unchanged by getList.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.EventList;

import java.util.List;

/**
 * 通知活动主界面获取到网络数据
 */

public class MessageEventMainList {

    private List<EventList> list;

    public MessageEventMainList(List<EventList> list) {
        this.list = list;
    }

    public List<EventList> getList() {
        return list;
    }
}
