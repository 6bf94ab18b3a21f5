/*
 * Holds one URL string, fixed at construction and read through getUrl.
 */
package com.quarovik.message;

public class MessageYibanBindInit {
    private String url;
    public MessageYibanBindInit(String url){
        this.url =url;
    }

    public String getUrl() {
        return url;
    }
}
