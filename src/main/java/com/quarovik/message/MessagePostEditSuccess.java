/*
 * Carries a HashMap of string keys to string values plus a tag; getMap exposes the stored map
 * itself, so a reader that changes it changes the shared map.
 */
package com.quarovik.message;

import java.util.HashMap;

public class MessagePostEditSuccess {

    private HashMap<String,String> map;
    private String tag;
    public MessagePostEditSuccess(HashMap<String,String> map,String tag){
        this.map=map;
        this.tag=tag;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public String getTag() {
        return tag;
    }
}
