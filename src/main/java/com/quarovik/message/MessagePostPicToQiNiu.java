/*
 * Carries a token, key and tag string for a picture upload; the constructor order is token, key,
 * tag, which differs from the field order.
 */
package com.quarovik.message;

public class MessagePostPicToQiNiu {
    private String key;
    private String tag;
    private String token;
    public MessagePostPicToQiNiu(String token,String key,String tag){
        this.key=key;
        this.tag=tag;
        this.token=token;
    }

    public String getKey() {
        return key;
    }

    public String getTag() {
        return tag;
    }

    public String getToken() {
        return token;
    }
}
