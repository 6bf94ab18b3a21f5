/*
 * Wraps a list of basic user-info entries from the API, stored as given and returned by getList.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageUsersBasicInfo {
    private List<ApiResult.UserBasicInfo> list;
    public MessageUsersBasicInfo(List<ApiResult.UserBasicInfo> list){
         this.list = list;
    }

    public List<ApiResult.UserBasicInfo> getList() {
        return list;
    }

}
