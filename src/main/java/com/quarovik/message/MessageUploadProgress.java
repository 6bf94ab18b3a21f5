/*
 * Reports upload progress as a message, an int progress and an index, each set in the constructor
 * and returned by a getter.
 */
package com.quarovik.message;

public class MessageUploadProgress {
    private String msg;
    private int progress;
    private int index;

    public MessageUploadProgress( String msg, int progress,int index) {
        this.msg = msg;
        this.progress = progress;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getProgress() {
        return progress;
    }

    public String  getMsg() {
        return msg;
    }
}
