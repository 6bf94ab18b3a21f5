/*
 * Pairs a list of ApiResult.SearchResultDetail entries with a type string; both are stored as
 * given and returned unchanged.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

/**
 * 关注信息列表及其类型
 */

public class MessageFollowInfo {

    private List<ApiResult.SearchResultDetail> list;
    private String type;

    public MessageFollowInfo(List<ApiResult.SearchResultDetail> list, String type) {
        this.list = list;
        this.type = type;
    }

    public List<ApiResult.SearchResultDetail> getList() {
        return list;
    }

    public String getType() {
        return type;
    }
}
