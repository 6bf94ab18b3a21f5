/*
 * Carries one URL string, set at construction and returned by getUrl.
 */
package com.quarovik.message;

public class MessageYibanAuthInit {
    private String url;
    public MessageYibanAuthInit(String url){
        this.url =url;
    }

    public String getUrl() {
        return url;
    }
}
