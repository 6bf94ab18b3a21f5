/*
 * Holds a user count, a battle count and a success flag.
 */
package com.quarovik.message;

/**
 * 当前类注释:
 * 歌手PK参加人数
 *
 */
public class MessageParticipateInfo {
    /**
     * Sets success to true explicitly, so every count-bearing instance reports success.
     */
    public MessageParticipateInfo(int user_count,int battle_count){
        this.user_count=user_count;
        this.battle_count=battle_count;
        this.success=true;
    }

    /**
     * Leaves both counts at their initial value of 0, so a failed instance reads as zero users and
     * zero battles.
     */
    public MessageParticipateInfo(boolean success){
        this.success=success;
    }

    private int user_count=0;
    private int battle_count=0;
    private boolean success=true;

    public int getUser_count() {
        return user_count;
    }

    public int getBattle_count() {
        return battle_count;
    }

    public boolean isSuccess() {
        return success;
    }
}
