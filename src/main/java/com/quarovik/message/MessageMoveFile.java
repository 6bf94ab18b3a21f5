/*
 * Holds an int result type meant to be SUCCESS or FAIL; any other int is stored unchecked.
 */
package com.quarovik.message;

public class MessageMoveFile {
    public static final int SUCCESS=123;
    public static final int FAIL=124;
    private int type;
    public MessageMoveFile(int type){
        this.type=type;
    }

    public int getType() {
        return type;
    }
}
