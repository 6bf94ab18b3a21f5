/*
 * Holds one feed entry as plain public fields: the poster, the text and pictures, song and singer
 * details, counters, a favourite song, attached comments and an optional list of hot-list rows.
 */
package com.quarovik.util;

import com.quarovik.network.ApiResult;

import java.util.List;

public class FeedInfo {

    public int id;
    public int user_id;
    public String user_name;
    public String user_pic;
    public String user_pic_80;
    public String pic_path;
    public String description;
    public String push_user;
    public int level;
    public String content;
    public int is_vip;
    public int is_like;
    public int is_v;
    public int comment_count;
    public int type;
    public int is_like_song;
    public List<CommentInfo> comment_list;
    public List<Pic> pic_list;
    public int list_type;
    public int record_id;
    public int content_id;
    public int like_count;
    public int popularity;
    public int is_delete;
    public String push_time;
    public int singer_id;
    public String singer_name;
    public String singer_pic;
    public String singer_pic_path;
    public String song_name;
    public String song_path;
    public int forward_count;
    public int play_count;
    public boolean is_top;
    public String forward_time;
    public int song_id;
    public String song_pic_path;
    public String song_pic_path_400;
    public List<FeedListDetail> hotlist_detail;
    public String province;
    public String college;
    public String nick_name;
    public int serial;

    /**
     * Package-private, unlike its neighbours, so code outside this package reads it only through
     * getAt_list.
     */
    List<ApiResult.atUser> at_list;
    public int favorite_song_id;
    public int favorite_song_is_delete;
    public String favorite_song_name;
    public String favorite_song_pic_path;
    public String favorite_song_path;

    public List<ApiResult.atUser> getAt_list() {
        return at_list;
    }


    /**
     * Inner, not static, classes: by Java's rules each Pic or FeedListDetail created with new
     * needs an enclosing FeedInfo instance.
     */
    public class Pic {
        public String pic_thumb;
        public String pic_original;
    }

    public class FeedListDetail {
        public int singer_id;
        public String song_name;
        public int is_like;
        public String song_ranking;
        public int record_id;
        public String nick_name;
        public String song_path;
        public String singer_pic_path;
        public String song_pic_path;

    }
}
