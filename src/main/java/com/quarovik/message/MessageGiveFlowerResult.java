/*
 * Carries a tag, a user_id and an ApiResult.GiveFlowerResult, all fixed at construction.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

/**
 * 得到赠送鲜花的结果
 * <p/>
 */

public class MessageGiveFlowerResult {


    private String tag;
    private ApiResult.GiveFlowerResult result;
    private int user_id;

    /**
     * The arguments come as tag, user_id, result, an order unlike the fields; result is stored as
     * given, null included.
     */
    public MessageGiveFlowerResult(String tag, int user_id, ApiResult.GiveFlowerResult result) {
        this.tag = tag;
        this.result = result;
        this.user_id = user_id;
    }

    public String getTag() {
        return tag;
    }

    public ApiResult.GiveFlowerResult getResult() {
        return result;
    }

    public int getUser_id() {
        return user_id;
    }
}
