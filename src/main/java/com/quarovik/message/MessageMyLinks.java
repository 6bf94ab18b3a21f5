/*
 * Wraps one list of ApiResult.LinksEntity; getList hands back the same reference passed to the
 * constructor.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageMyLinks {
    public MessageMyLinks(List<ApiResult.LinksEntity> list){
        this.list=list;
    }
    private List<ApiResult.LinksEntity> list;

    public List<ApiResult.LinksEntity> getList() {
        return list;
    }
}
