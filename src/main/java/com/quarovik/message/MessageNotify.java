/*
 * Wraps a single list of ApiResult.Notice items, stored by reference and returned unchanged by
 * getList.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageNotify {
    private List<ApiResult.Notice> list;
    public MessageNotify(List<ApiResult.Notice> list){
        this.list=list;
    }

    public List<ApiResult.Notice> getList() {
        return list;
    }
}
