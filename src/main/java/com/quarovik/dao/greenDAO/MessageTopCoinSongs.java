/*
 * A tag and a FindSongInfo list, set only by the constructor and read through getters; the list is
 * kept by reference, not copied.
 */
package com.quarovik.dao.greenDAO;

import java.util.List;

/**
 * 金币榜歌曲列表
 */

public class MessageTopCoinSongs {

    private String tag;
    private List<FindSongInfo> list;

    public MessageTopCoinSongs(String tag, List<FindSongInfo> list) {
        this.tag = tag;
        this.list = list;
    }

    public String getTag() {
        return tag;
    }

    public List<FindSongInfo> getList() {
        return list;
    }
}
