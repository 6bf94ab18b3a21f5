/*
 * Carries a list of college name entries from the API together with a tag; the list reference is
 * stored as given, not copied.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageTopSchool {
    private List<ApiResult.CollegeNameList> list;
    private String tag;

    public MessageTopSchool(List<ApiResult.CollegeNameList> resultList,String tag) {
        this.list = resultList;
        this.tag=tag;
    }

    public String getTag() {
        return tag;
    }

    public List<ApiResult.CollegeNameList> getList() {
        return list;
    }
}
