/*
 * Holds a url and a title for a page to open; MainActivity passes both as intent extras to
 * Html5WebActivity.
 */
package com.quarovik.message;

/**
 * 在新的页面中打开H5链接
 */

public class MessageOpenInNewH5 {

    private String url;
    private String title;

    public MessageOpenInNewH5(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
