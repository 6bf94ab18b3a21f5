/*
 * Carries either a list of HotList entries or a state code, along with an int type.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.HotList;

import java.util.List;

/**
 * 当前类注释:发送热爱/创作者列表数据
 *
 */
public class MessageSongList {
    private List<HotList> list;
    /**
     * The list constructor keeps this 200 default, while the state constructor overwrites it and
     * leaves list null.
     */
    private int state=200;//0为请求失败
    private int type;

    public MessageSongList(int state,int type){
        this.state=state;
        this.type=type;
    }

    public MessageSongList(List<HotList> list,int type){
        this.list=list;
        this.type=type;
    }

    public int getType() {
        return type;
    }

    public List<HotList> getList() {
        return list;
    }

    public  int getState(){
        return state;
    }
}
