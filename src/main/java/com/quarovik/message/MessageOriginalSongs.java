/*
 * Carries a list of ProfileSongs with a tag string; both are set once in the constructor, list
 * first, and returned unchanged.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.ProfileSongs;

import java.util.List;

public class MessageOriginalSongs {
    private List<ProfileSongs> list;
    private String tag;
    public MessageOriginalSongs(List<ProfileSongs> list,String tag){
        this.list=list;
        this.tag=tag;
    }

    public String getTag() {
        return tag;
    }

    public List<ProfileSongs> getList() {
        return list;
    }
}
