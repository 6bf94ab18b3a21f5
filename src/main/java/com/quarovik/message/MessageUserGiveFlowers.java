/*
 * Carries a tag and a list of flower-giving entries from the API, both stored in the constructor
 * and returned by getters.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageUserGiveFlowers {
    private String tag;
    private List<ApiResult.UserGiveFlowers> list;
    public MessageUserGiveFlowers(String tag, List<ApiResult.UserGiveFlowers> list){
        this.tag =tag;
        this.list=list;
    }

    public String getTag() {
        return tag;
    }

    public List<ApiResult.UserGiveFlowers> getList() {
        return list;
    }
}
