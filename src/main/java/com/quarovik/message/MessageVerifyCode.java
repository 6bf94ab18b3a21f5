/*
 * Carries a verification state and a tag; PASSED and UN_PASSED name the two states, but the
 * constructor accepts any int unchecked.
 */
package com.quarovik.message;

public class MessageVerifyCode {
    public static final int PASSED =0;
    public static final int UN_PASSED =1;
    private int state;
    private String tag;
    public MessageVerifyCode(int state,String tag){
        this.state = state;
        this.tag =tag;
    }

    public int getState() {
        return state;
    }
    public String getTag() {
        return tag;
    }
}
