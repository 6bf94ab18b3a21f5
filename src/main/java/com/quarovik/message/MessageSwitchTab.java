/*
 * Holds one int naming which tab to switch to, set at construction.
 */
package com.quarovik.message;

public class MessageSwitchTab {
    private int switchToWhere ;

    public MessageSwitchTab(int switchToWhere ) {
        this.switchToWhere = switchToWhere;
    }

    public int getSwitchToWhere() {
        return switchToWhere;
    }
}
