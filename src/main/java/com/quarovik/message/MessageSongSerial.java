/*
 * Holds a serial and a type, plus a state code.
 */
package com.quarovik.message;

public class MessageSongSerial {
    /**
     * The two-argument form keeps state at its initial value of 200; use the three-argument form
     * to set any other state.
     */
    public MessageSongSerial(int serial,int type){
        this.serial=serial;
        this.type=type;
    }

    public MessageSongSerial(int serial,int type,int state){
        this.serial=serial;
        this.type=type;
        this.state=state;
    }

    private int state=200;
    private int serial;
    private int type;

    public int getSerial() {
        return serial;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}
