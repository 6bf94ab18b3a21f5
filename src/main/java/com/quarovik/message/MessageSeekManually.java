/*
 * Holds one int seek target, set once, with no range check here.
 */
package com.quarovik.message;

public class MessageSeekManually {
    public MessageSeekManually(int seekToWhere){
        this.seekToWhere=seekToWhere;
    }
    private int seekToWhere;

    public int getSeekToWhere() {
        return seekToWhere;
    }
}
