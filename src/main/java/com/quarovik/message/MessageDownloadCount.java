/*
 * Pairs a tag with a count, both fixed by the constructor.
 */
package com.quarovik.message;

/**
 * 下载次数
 */

public class MessageDownloadCount {

    private String tag;
    private int count;

    public MessageDownloadCount(String tag, int count) {
        this.tag = tag;
        this.count = count;
    }
}
