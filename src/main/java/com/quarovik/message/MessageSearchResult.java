/*
 * Carries a list of ApiResult.SearchResultDetail entries plus a tag string; the list is stored and
 * returned by reference, and either argument may be null.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageSearchResult {
    public MessageSearchResult(List<ApiResult.SearchResultDetail> list,String tag){
        this.list=list;
        this.tag=tag;
    }

    private List<ApiResult.SearchResultDetail> list;
    private String tag;

    public List<ApiResult.SearchResultDetail> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }
}
