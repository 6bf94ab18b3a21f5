/*
 * Wraps a list of ApiResult.Notice items; unlike MessageNoticeData it carries no tag.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageNoticeComment {
    private List<ApiResult.Notice> list;

    public MessageNoticeComment(List<ApiResult.Notice> list){
        this.list=list;
    }

    public List<ApiResult.Notice> getList() {
        return list;
    }
}
