/*
 * Holds one url string, set at construction and read through getUrl.
 */
package com.quarovik.message;

public class Message404NotFound {
    private String url;

    public Message404NotFound(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
