/*
 * Pairs an ApiResult.GroupRankingResult with a string tag; both are stored as given and returned
 * unchanged through getters.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

/**
 * 获取qq对战比分同步排名
 */

public class MessageGroupRanking {

    private ApiResult.GroupRankingResult result;
    private String tag;

    public MessageGroupRanking(ApiResult.GroupRankingResult result, String tag) {
        this.result = result;
        this.tag = tag;
    }

    public ApiResult.GroupRankingResult getResult() {
        return result;
    }

    public String getTag() {
        return tag;
    }
}
