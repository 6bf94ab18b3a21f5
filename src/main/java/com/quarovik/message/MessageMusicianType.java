/*
 * Carries a tag string and a list of ApiResult.MusicianType entries; the list reference passed in
 * is stored and returned as is, not copied.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageMusicianType {
    public MessageMusicianType(String tag,List<ApiResult.MusicianType> list){
        this.tag=tag;
        this.list=list;
    }
    private String tag;
    private List<ApiResult.MusicianType> list;

    public String getTag() {
        return tag;
    }

    public List<ApiResult.MusicianType> getList() {
        return list;
    }
}
