/*
 * Wraps a list of ApiResult.SearchResultDetail entries with no tag, unlike MessageSearchResult,
 * which adds one to the same list type.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageSearchFocus {
    public MessageSearchFocus(List<ApiResult.SearchResultDetail> list){
        this.list=list;
    }

    private List<ApiResult.SearchResultDetail> list;

    public List<ApiResult.SearchResultDetail> getList() {
        return list;
    }
}
