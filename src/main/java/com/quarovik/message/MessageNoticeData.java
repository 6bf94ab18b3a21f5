/*
 * Carries a list of ApiResult.Notice items plus a tag string; the constructor takes the list first
 * and the tag second.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageNoticeData {
    public MessageNoticeData(List<ApiResult.Notice> list,String tag){
        this.list=list;
        this.tag=tag;
    }

    private List<ApiResult.Notice> list;
    private String tag;



    public String getTag() {
        return tag;
    }

    public List<ApiResult.Notice> getList() {
        return list;
    }
}
