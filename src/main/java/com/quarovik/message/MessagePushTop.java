/*
 * Reports a success flag with a message string and a tag; the constructor order is tag, success,
 * msg.
 */
package com.quarovik.message;

public class MessagePushTop {
    private boolean success;
    private String msg;
    private String tag;
    public MessagePushTop(String tag,boolean success,String msg){
        this.tag=tag;
        this.success=success;
        this.msg=msg;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
