/*
 * Wraps a list of ApiResult.Notice items, stored as given and returned unchanged by getList.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

/**
 * 通知@我界面获取到网络数据
 */

public class MessageAtMe {

    private List<ApiResult.Notice> list;

    public MessageAtMe(List<ApiResult.Notice> list) {
        this.list = list;
    }

    public List<ApiResult.Notice> getList() {
        return list;
    }
}
