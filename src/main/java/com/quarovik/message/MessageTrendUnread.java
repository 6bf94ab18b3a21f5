/*
 * Wraps a map from string keys to integer counts, stored by reference.
 */
package com.quarovik.message;

import java.util.HashMap;

/**
 * 各动态类型的未读数
 */

public class MessageTrendUnread {

    private HashMap<String, Integer> map;

    public MessageTrendUnread(HashMap<String, Integer> map) {
        this.map = map;
    }
}
