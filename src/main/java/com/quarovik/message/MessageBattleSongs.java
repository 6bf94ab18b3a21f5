/*
 * Wraps a list of ApiResult.BattleSong items, stored as given and returned unchanged by getList.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

/**
 * qq对战选歌界面获取到的服务器数据
 */

public class MessageBattleSongs {

    private List<ApiResult.BattleSong> list;

    public MessageBattleSongs(List<ApiResult.BattleSong> list) {
        this.list = list;
    }

    public List<ApiResult.BattleSong> getList() {
        return list;
    }
}
