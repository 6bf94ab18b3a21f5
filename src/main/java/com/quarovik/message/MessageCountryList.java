/*
 * Wraps a list of HotList items, stored as given and returned unchanged by getList.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.HotList;

import java.util.List;

/**
 * 通知全国界面获取到网络数据
 */

public class MessageCountryList {

    private List<HotList> list;

    public MessageCountryList(List<HotList> list) {
        this.list = list;
    }

    public List<HotList> getList() {
        return list;
    }
}
