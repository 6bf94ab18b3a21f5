/*
 * Wraps a list of HotList items, stored as given and returned unchanged by getList.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.HotList;

import java.util.List;

/**
 * 通知活动详细界面结果
 */

public class MessageEventDetailList {

    private List<HotList> list;

    public MessageEventDetailList(List<HotList> list) {
        this.list = list;
    }

    public List<HotList> getList() {
        return list;
    }
}
