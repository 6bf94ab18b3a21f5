/*
 * Wraps a list of HotList items, stored as given and returned unchanged by getList.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.HotList;

import java.util.List;

/**
 * 通知附近界面获取到网络数据
 */

public class MessageAroundList {

    private List<HotList> list;

    public MessageAroundList(List<HotList> list) {
        this.list = list;
    }

    public List<HotList> getList() {
        return list;
    }
}
