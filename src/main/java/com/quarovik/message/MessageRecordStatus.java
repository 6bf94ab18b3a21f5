/*
 * Carries a list of ApiResult.RecordStatus entries together with an extra string, an int total
 * score and a tag.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

public class MessageRecordStatus {
    /**
     * totalScore is stored as given, not computed from the list, so it can disagree with the
     * entries if the sender passes mismatched values.
     */
    public MessageRecordStatus(List<ApiResult.RecordStatus> list,String extra,int totalScore,String tag){
        this.list=list;
        this.extra=extra;
        this.totalScore=totalScore;
        this.tag=tag;
    }

    private int totalScore;
    private List<ApiResult.RecordStatus> list;
    private String extra;
    private String tag;

    public int getTotalScore() {
        return totalScore;
    }

    public List<ApiResult.RecordStatus> getList() {
        return list;
    }

    public String getExtra() {
        return extra;
    }

    public String getTag() {
        return tag;
    }


}
