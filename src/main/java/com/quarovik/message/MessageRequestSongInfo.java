/*
 * Pairs one SongToPlay with an int duration.
 */
package com.quarovik.message;

import com.quarovik.util.SongToPlay;

public class MessageRequestSongInfo {

    /**
     * The song is kept in songInfo and returned by getSongInfo; duration is stored unchecked, zero
     * and negative values included.
     */
    public MessageRequestSongInfo(SongToPlay songToPlay,int duration){
        this.songInfo=songToPlay;
        this.duration=duration;
    }

    private SongToPlay songInfo;
    private int duration;

    public int getDuration() {
        return duration;
    }

    public SongToPlay getSongInfo() {
        return songInfo;
    }
}
