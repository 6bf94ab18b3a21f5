/*
 * Wraps a list of ApiResult.DepartmentList entries, stored as given and returned unchanged by
 * getList.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

/**
 * 请求院系获得的结果
 */
public class MessageDepartmentList {

    private List<ApiResult.DepartmentList> list;

    public MessageDepartmentList(List<ApiResult.DepartmentList> list) {
        this.list = list;
    }

    public List<ApiResult.DepartmentList> getList() {
        return list;
    }
}
