/*
 * Carries a list of trend-type entries from the API and a tag; both are stored as passed and
 * exposed through getters.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageTrendType {
    private List<ApiResult.TrendType> list;
    private String tag;

    public MessageTrendType(List<ApiResult.TrendType> list,String tag) {
        this.list = list;
        this.tag=tag;
    }

    public List<ApiResult.TrendType> getList() {
        return list;
    }
    public String getTag() {
        return tag;
    }
}
