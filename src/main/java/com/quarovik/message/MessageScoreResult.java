/*
 * Wraps one ApiResult.BattleResult, set once in the constructor and returned unchanged by
 * getResult.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

public class MessageScoreResult {

    public MessageScoreResult(ApiResult.BattleResult result){
        this.result=result;
    }

    private ApiResult.BattleResult result;

    public ApiResult.BattleResult getResult() {
        return result;
    }
}
