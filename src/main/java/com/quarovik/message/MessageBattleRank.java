/*
 * Carries an int tag and, when present, an ApiResult.BattleRank result, both fixed at
 * construction.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

/**
 * 获取qq对战排名返回的结果
 */

public class MessageBattleRank {

    /**
     * Intended values for tag; the constructors accept any int.
     */
    public static final int GET_SUCCESS = 0;
    public static final int GET_FAILED = 1;

    private int tag;
    private ApiResult.BattleRank battleRank;

    /**
     * Leaves battleRank null, so getBattleRank returns null for objects built this way.
     */
    public MessageBattleRank(int tag) {
        this.tag = tag;
    }

    public MessageBattleRank(int tag, ApiResult.BattleRank battleRank) {
        this.tag = tag;
        this.battleRank = battleRank;
    }

    public ApiResult.BattleRank getBattleRank() {
        return battleRank;
    }

    public int getTag() {
        return tag;
    }
}
