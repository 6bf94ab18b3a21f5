/*
 * Wraps a list of ApiResult.CollegeNameList entries, stored as given and returned unchanged by
 * getList, with no copying or filtering.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

/**
 * 选择学院搜索关键字返回的结果
 */

public class MessageChooseCollegeSearch {

    private List<ApiResult.CollegeNameList> list;

    public MessageChooseCollegeSearch(List<ApiResult.CollegeNameList> list) {
        this.list = list;
    }

    public List<ApiResult.CollegeNameList> getList() {
        return list;
    }
}
