/*
 * Pairs a string tag with a list of GameInfo items; the list reference is stored as given and
 * returned unchanged by getList.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.GameInfo;

import java.util.List;

/**
 * 游戏列表
 * <p/>
 */

public class MessageGameList {

    private String tag;
    private List<GameInfo> list;

    public MessageGameList(String tag, List<GameInfo> list) {
        this.tag = tag;
        this.list = list;
    }

    public String getTag() {
        return tag;
    }

    public List<GameInfo> getList() {
        return list;
    }
}
