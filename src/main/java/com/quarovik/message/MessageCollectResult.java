/*
 * Carries a string tag, an int is_collect value and an int record_id, all fixed at construction
 * and read back unchanged through getters.
 */
package com.quarovik.message;

/**
 * 收藏歌曲后的结果
 */

public class MessageCollectResult {


    private String tag;
    private int is_collect;
    private int record_id;

    public MessageCollectResult(String tag, int is_collect, int record_id){
        this.tag = tag;
        this.is_collect = is_collect;
        this.record_id = record_id;
    }

    public String getTag() {
        return tag;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getRecord_id() {
        return record_id;
    }
}
