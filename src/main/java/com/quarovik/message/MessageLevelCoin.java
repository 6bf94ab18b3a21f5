/*
 * Pairs an int count with a ToastMaker.TOAST_TYPE value and an optional message string, all fixed
 * at construction.
 */
package com.quarovik.message;

import com.quarovik.util.ToastMaker;

public class MessageLevelCoin {
    /**
     * The two-argument form leaves msg null, so getMsg returns null for these instances.
     */
    public MessageLevelCoin(int num, ToastMaker.TOAST_TYPE type){
        this.num=num;
        this.type=type;
    }

    public MessageLevelCoin(int num, ToastMaker.TOAST_TYPE type,String msg){
        this.num=num;
        this.type=type;
        this.msg=msg;
    }
    private int num;

    private ToastMaker.TOAST_TYPE type;
    private String msg;

    public int getNum() {
        return num;
    }

    public ToastMaker.TOAST_TYPE getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
