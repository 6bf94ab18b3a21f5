/*
 * Pairs one ApiResult.Record_Info with a tag string, both fixed at construction and returned
 * unchanged.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

public class MessageSingleSongInfo {

    public MessageSingleSongInfo(ApiResult.Record_Info info,String tag){
        this.info=info;
        this.tag=tag;
    }

    private ApiResult.Record_Info info;

    private String tag;

    public ApiResult.Record_Info getInfo() {
        return info;
    }

    public String getTag() {
        return tag;
    }
}
