/*
 * Carries a download's bytes so far and total size as longs, with a tag and an int recordId, all
 * fixed at construction.
 */
package com.quarovik.message;

/**
 * 下载歌曲过程中的进度转发
 */

public class MessageDownloading {

    private long completeSize;
    private long totalSize;
    private String tag;
    private int recordId;

    /**
     * Stores completePosition as completeSize with no check that it stays at or below totalSize;
     * for example 512 of 2048 means a quarter received.
     */
    public MessageDownloading(long completePosition, long totalSize, String tag, int recordId) {
        this.completeSize = completePosition;
        this.tag = tag;
        this.totalSize = totalSize;
        this.recordId = recordId;
    }

    public String getTag() {
        return tag;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getRecordId() {
        return recordId;
    }
}
