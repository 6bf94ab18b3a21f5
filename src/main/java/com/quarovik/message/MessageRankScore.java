/*
 * Pairs a tag string with a list of GameInfo results; getResult returns the same list passed in,
 * which may be null.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.GameInfo;

import java.util.List;

public class MessageRankScore {
    public MessageRankScore(String tag,List<GameInfo> result){
        this.tag=tag;
        this.result=result;
    }

    private String tag;
    private List<GameInfo> result;

    public String getTag() {
        return tag;
    }

    public List<GameInfo> getResult() {
        return result;
    }
}
