/*
 * Holds only two String constants, START and PAUSE, and no instance state.
 */
package com.quarovik.message;

public class MessagePlayingNow {
    public final static String START = "start_song_now_playing";
    public final static String PAUSE = "pause_song_now_playing";
}
