/*
 * Names a list of SongToPlay entries and an index into it, together with a tag.
 */
package com.quarovik.message;

import com.quarovik.util.SongToPlay;

import java.util.List;

public class MessagePlayFromList {
    /**
     * index is stored without a bounds check against list, so readers must verify it lies in 0 to
     * size()-1 before calling get.
     */
    public MessagePlayFromList(String tag,int index,List<SongToPlay> list){
        this.tag=tag;
        this.index=index;
        this.list=list;
    }

    private int index;

    private String tag;

    private List<SongToPlay> list;

    public String getTag() {
        return tag;
    }

    public List<SongToPlay> getList() {
        return list;
    }

    public int getIndex() {
        return index;
    }
}
