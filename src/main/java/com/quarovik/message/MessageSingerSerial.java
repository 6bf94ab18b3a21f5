/*
 * Holds one int serial, set at construction and read through getSerial.
 */
package com.quarovik.message;

public class MessageSingerSerial {
    public MessageSingerSerial(int serial){
        this.serial=serial;
    }

    private int serial;

    public int getSerial() {
        return serial;
    }
}
