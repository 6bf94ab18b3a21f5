/*
 * Carries the outcome of a spread-song request: an API result, a tag, a record id and a success
 * flag, all set in a constructor and read through getters.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

public class MessageSpreadResult {
    private ApiResult.SpreadSongResult result;
    private String tag;
    private int record_id;
    private boolean sucessOrNot;
    public MessageSpreadResult(ApiResult.SpreadSongResult result,String tag,int record_id,boolean sucessOrNot) {
        this.result = result;
        this.tag =tag;
        this.record_id = record_id;
        this.sucessOrNot = sucessOrNot;
    }
    /**
     * With this constructor getResult returns null and getRecord_id returns 0.
     */
    public MessageSpreadResult(boolean sucessOrNot ,String tag ) {
        this.sucessOrNot = sucessOrNot;
        this.tag = tag;
    }
    public String getTag() {
        return tag;
    }
    public int getRecord_id() {
        return record_id;
    }

    public ApiResult.SpreadSongResult getResult() {
        return result;
    }
    public boolean isSucessOrNot() {
        return sucessOrNot;
    }
}
