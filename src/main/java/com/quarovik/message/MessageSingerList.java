/*
 * Carries either a list of SingerInfo records or an int state, with a tag in both cases.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.SingerInfo;

import java.util.List;

/**
 * 发送歌手名单事件(OK)state在请求失败时赋值
 *
 */
public class MessageSingerList {
    private List<SingerInfo> list;
    /**
     * Keeps its initial 0 when the list constructor is used, so list-bearing instances report
     * state 0.
     */
    private int state=0;
    private String tag;

    public MessageSingerList(List<SingerInfo> list,String tag){
        this.list=list;
        this.tag=tag;
    }

    /**
     * Leaves list null, so readers must check state or null before using getList.
     */
    public MessageSingerList(int state,String tag){
        this.state=state;
        this.tag=tag;
    }

    public List<SingerInfo> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }

    public  int getState(){
        return state;
    }
}
