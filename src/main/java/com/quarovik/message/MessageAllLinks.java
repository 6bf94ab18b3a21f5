/*
 * Wraps a list of ApiResult.LinksEntity; the list reference is stored as given and returned
 * unchanged, so every holder shares the same list.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

/**
 * 获取所有link的传递结果
 */

public class MessageAllLinks {

    private List<ApiResult.LinksEntity> list;

    public MessageAllLinks(List<ApiResult.LinksEntity> list) {
        this.list = list;
    }

    public List<ApiResult.LinksEntity> getList() {
        return list;
    }
}
