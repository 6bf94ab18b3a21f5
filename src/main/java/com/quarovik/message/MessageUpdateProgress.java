/*
 * Reports an int progress with a time string, both fixed at construction and read through getters.
 */
package com.quarovik.message;

public class MessageUpdateProgress {
    private int progress ;
    private String time;
    public MessageUpdateProgress(int progress, String time){
        this.progress = progress;
        this.time = time;
    }

    public int getProgress() {
        return progress;
    }

    public String getTime() {
        return time;
    }
}
