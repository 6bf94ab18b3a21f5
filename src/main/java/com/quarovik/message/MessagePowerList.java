/*
 * Wraps a list of SingerInfo records set once at construction; getList returns that same list
 * reference.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.SingerInfo;

import java.util.List;

/**
 * 当前类注释:
 *更新歌手实力榜单
 *
 */
public class MessagePowerList {
    private List<SingerInfo> list;

    public MessagePowerList(List<SingerInfo> list){
        this.list=list;
    }

    public List<SingerInfo> getList() {
        return list;
    }
}
