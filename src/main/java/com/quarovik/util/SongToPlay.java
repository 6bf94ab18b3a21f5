/*
 * Mutable holder for one playable track, filled field by field by SongToPlayListHelper from
 * several song sources. Names and paths are strings, while record_id, user_id and is_delete are
 * primitive ints that read 0 until set. The setters do no checks, and only the implicit empty
 * constructor exists.
 */
package com.quarovik.util;

public class SongToPlay {

    private String song_name;

    private String song_pic_path;

    private String song_path;

    private String nick_name;

    private int record_id;

    private int user_id;

    /**
     * Stored as given; downloadInfoToPlaylist always sets it to 0.
     */
    private int is_delete;


    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getRecord_id() {
        return record_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getSong_pic_path() {
        return song_pic_path;
    }

    public String getSong_path() {
        return song_path;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSong_pic_path(String song_pic_path) {
        this.song_pic_path = song_pic_path;
    }

    public void setSong_path(String song_path) {
        this.song_path = song_path;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

}
