/*
 * Converts the app's different song sources into one List<SongToPlay> for playback. Each method
 * builds a new ArrayList and copies the path, name, picture path, nick name and record id of each
 * entry, keeping source order. feedListToPlayList and hotListToPlayList drop entries that are not
 * songs, while profileListToPlayList and downloadInfoToPlaylist convert every entry. Nothing is
 * shared between calls, and a null input list throws NullPointerException at size().
 */
package com.quarovik.util;

import com.quarovik.dao.greenDAO.DownloadInfo;
import com.quarovik.dao.greenDAO.HotList;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.module.hotList.HotListAdapter;
import com.quarovik.network.ApiResult;

import java.util.ArrayList;
import java.util.List;

public class SongToPlayListHelper {

    /**
     * Feed types [1, 3, 1] give two songs, from positions 0 and 2, in that order. user_id is never
     * set on these, so it stays 0.
     */
    public static List<SongToPlay> feedListToPlayList(List<FeedInfo> mList) {
        List<SongToPlay> listTrend = new ArrayList<SongToPlay>();
        for (int i = 0; i < mList.size(); i++) {
            FeedInfo feedInfo = mList.get(i);
            switch (feedInfo.type) {
                // feed type 1 carries a single song
                case 1:
                    SongToPlay songTrend = new SongToPlay();
                    songTrend.setSong_path(feedInfo.song_path);
                    songTrend.setSong_name(feedInfo.song_name);
                    songTrend.setSong_pic_path(feedInfo.song_pic_path);
                    songTrend.setNick_name(feedInfo.nick_name);
                    // The feed's content_id is used as the record id.
                    songTrend.setRecord_id(feedInfo.content_id);
					songTrend.setIs_delete(feedInfo.is_delete);
                    listTrend.add(songTrend);
                    break;
                default:
                    break;
            }

        }
        return listTrend;
    }

    /**
     * Converts every entry one for one, so the result has the size of mList, and an empty list
     * gives an empty result.
     */
    public static List<SongToPlay> profileListToPlayList(List<ProfileSongs> mList,
                                                         ProfileInfoV2 info) {
        List<SongToPlay> listProfile = new ArrayList<SongToPlay>();
        for (int i = 0; i < mList.size(); i++) {
            SongToPlay songProfile = new SongToPlay();
            ProfileSongs profileInfo = mList.get(i);
            songProfile.setSong_path(profileInfo.getSong_path());
            songProfile.setSong_name(profileInfo.getSong_name());
            songProfile.setSong_pic_path(profileInfo.getSong_pic_path());
            songProfile.setNick_name(profileInfo.getNick_name());
            songProfile.setRecord_id(profileInfo.getRecord_id());
            songProfile.setUser_id(profileInfo.getUser_id());
            songProfile.setIs_delete(profileInfo.getIs_delete());
            listProfile.add(songProfile);
        }

        return listProfile;

    }

    public static List<SongToPlay> hotListToPlayList(List<HotList> mList) {
        List<SongToPlay> playList = new ArrayList<SongToPlay>();
        for (int i = 0; i < mList.size(); i++) {
            HotList hotList = mList.get(i);
            // Only rows tagged HotListAdapter.TYPE_CONTENT become songs. When other rows are
            // present, a song's index in the result differs from its position in mList.
            if (hotList.getTag() == HotListAdapter.TYPE_CONTENT) {
                SongToPlay hotSong = new SongToPlay();
                hotSong.setSong_path(hotList.getSong_path());
                hotSong.setSong_name(hotList.getSong_name());
                hotSong.setSong_pic_path(hotList.getSong_pic_path());
                hotSong.setNick_name(hotList.getNick_name());
                hotSong.setRecord_id(hotList.getRecord_id());
                hotSong.setUser_id(hotList.getUser_id());
                hotSong.setIs_delete(hotList.getIs_delete());
                playList.add(hotSong);
            }
        }
        return playList;
    }

    /**
     * Wraps one record in a one-element list so that callers expecting a list can take a single
     * song; a null item throws NullPointerException on the first field read.
     */
    public static List<SongToPlay> singleSongToPlayList(ApiResult.Record_Info item) {
        List<SongToPlay> list = new ArrayList<SongToPlay>();
        SongToPlay hotSong = new SongToPlay();
        hotSong.setSong_path(item.song_path);
        hotSong.setSong_name(item.song_name);
        hotSong.setSong_pic_path(item.song_pic_path);
        hotSong.setNick_name(item.nick_name);
        hotSong.setRecord_id(item.record_id);
        hotSong.setUser_id(item.user_id);
        hotSong.setIs_delete(item.is_delete);
        list.add(hotSong);
        return list;
    }

    public static List<SongToPlay> downloadInfoToPlaylist(
            List<DownloadInfo> downloadInfoList) {
        List<SongToPlay> playList = new ArrayList<SongToPlay>();
        for (int i = 0; i < downloadInfoList.size(); i++) {
            DownloadInfo downloadInfo = downloadInfoList.get(i);
            SongToPlay hotSong = new SongToPlay();
            // The download URL becomes the song path, and below the singer name becomes nick_name;
            // is_delete and user_id are set to 0 rather than copied.
            hotSong.setSong_path(downloadInfo.getUrl());
            hotSong.setSong_name(downloadInfo.getSongName());
            hotSong.setSong_pic_path(downloadInfo.getImagePath());
            hotSong.setNick_name(downloadInfo.getSingerName());
            hotSong.setRecord_id(downloadInfo.getSongId());
			hotSong.setIs_delete(0);
            hotSong.setUser_id(0);
            playList.add(hotSong);
        }
        return playList;
    }
}
