/*
 * Generic carrier for an int type code, one extra payload of type T and an optional list of E, all
 * fixed at construction.
 */
package com.quarovik.message;

import java.util.List;

/**
 * 消息
 */

public class Message<T, E> {

    private int type;
    private T extra;
    private List<E> list;

    /**
     * Codes meant for the type field; the constructors accept any int and never check it against
     * these.
     */
    public static final int MESSAGE_COUNTRY_LIST = 200;
    public static final int MESSAGE_AROUND_LIST = 201;
    public static final int MESSAGE_EVENT_LIST = 202;
    public static final int MESSAGE_SONG_NAME = 220;
    public static final int MESSAGE_SONG_ARTIST = 221;
    public static final int MESSAGE_SONG_PIC = 222;
    public static final int MESSAGE_SONG_progress = 223;
    public static final int MESSAGE_SONG_duration = 224;
    public static final int MESSAGE_PLAY_FROM_LIST = 210;


    public Message(int type, T extra) {
        this.type = type;
        this.extra = extra;
    }

    public Message(int type, T extra, List<E> list) {
        this.type = type;
        this.extra = extra;
        this.list = list;
    }

    /**
     * Returns the list given to the three-argument constructor, or null when the two-argument one
     * was used.
     */
    public List<E> getHotList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public T getExtra() {
        return extra;
    }
}
