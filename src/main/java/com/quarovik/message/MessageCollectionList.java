/*
 * Pairs a string tag with a list of ProfileSongs; the list reference is stored as given and
 * returned unchanged, so holders share it.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.ProfileSongs;

import java.util.List;

/**
 * 用户收藏界面得到的数据
 */

public class MessageCollectionList {

    private String tag;
    private List<ProfileSongs> list;

    public MessageCollectionList(String tag, List<ProfileSongs> list) {
        this.tag = tag;
        this.list = list;
    }

    public String getTag() {
        return tag;
    }

    public List<ProfileSongs> getList() {
        return list;
    }
}
