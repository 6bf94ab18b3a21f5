/*
 * Pairs an integer state with a tag, both set in the constructor and read back through getters.
 */
package com.quarovik.message;

/**
 * 报名参加的结果
 */

public class MessageParticipate {

    private int state;
    private String tag;

    public MessageParticipate(int state, String tag) {
        this.state = state;
        this.tag = tag;
    }

    public int getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }
}
