/*
 * Carries one int flag chosen from the FLAG_ constants, which number play, pause, previous, next
 * and stop from 0 to 4.
 */
package com.quarovik.message;

public class MessagePlayOperation {
    public MessagePlayOperation(int flag){
        this.flag=flag;
    }

    public static final int FLAG_PLAY=0;
    public static final int FLAG_PAUSE=1;
    public static final int FLAG_PREV=2;
    public static final int FLAG_NEXT=3;
    public static final int FLAG_STOP=4;

    private int flag;

    public int getFlag(){
        return this.flag;
    }
}
