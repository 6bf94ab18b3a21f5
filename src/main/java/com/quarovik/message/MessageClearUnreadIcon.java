/*
 * Carries one int tag naming which unread mark to clear, fixed at construction.
 */
package com.quarovik.message;

/**
 * 通知清除相应的icon未读标志
 */

public class MessageClearUnreadIcon {

    /**
     * Intended tag values; the constructor does not check that a tag is one of them.
     */
    public static final int AT = 0;
    public static final int COMMENT = 1;
    public static final int NOTIFY = 2;
    private int tag;

    public MessageClearUnreadIcon(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
