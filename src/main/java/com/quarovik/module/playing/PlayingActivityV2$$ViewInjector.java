/*
 * Copies views out of a layout source into the fields of a PlayingActivityV2 and hooks click
 * listeners on some of them to its methods, while reset later drops the field references. inject
 * looks up each id through the supplied Finder, casts the result to the field's declared type and
 * assigns it, so the layout must hold every listed id with a matching widget type. The back and
 * more views get listeners but no field, so reset has nothing of theirs to clear, and it leaves
 * every listener in place.
 */
package com.quarovik.module.playing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;
import com.quarovik.ui.CircularImage;
import com.quarovik.ui.PlayingCircularPanel;

public class PlayingActivityV2$$ViewInjector {
  /**
   * The description string passed with each id names the field and/or method that needed that
   * view, so a failed lookup can say which binding broke; what source is depends on the Finder
   * used.
   */
  public static void inject(final ButterKnife.Finder finder, final PlayingActivityV2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_page_title, "field 'songName'");
    target.songName = (TextView) view;
    view = finder.findRequiredView(source, R.id.playing_panel_album_cover, "field 'songAlbum'");
    target.songAlbum = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.playing_circular_panel, "field 'playingBar'");
    target.playingBar = (PlayingCircularPanel) view;
    view = finder.findRequiredView(source, R.id.song_heart, "field 'songHeart'");
    target.songHeart = (ImageView) view;
    view = finder.findRequiredView(source, R.id.playing_time, "field 'songLength'");
    target.songLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.playing_panel_touch_layer, "field 'touchLayer'");
    target.touchLayer = (ImageView) view;
    view = finder.findRequiredView(source, R.id.playing_btn_play_pause, "field 'playBtn' and method 'playControll'");
    // The play/pause view is both stored and wired: each tap calls playControll on the same target
    // captured at inject time.
    target.playBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.playControll();
        }
      });
    view = finder.findRequiredView(source, R.id.singer_pic, "field 'singerPic' and method 'clickSinger'");
    target.singerPic = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.clickSinger();
        }
      });
    view = finder.findRequiredView(source, R.id.player_singer_name, "field 'singerName'");
    target.singerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.player_singer_college, "field 'college'");
    target.college = (TextView) view;
    view = finder.findRequiredView(source, R.id.player_like_count, "field 'likeCount'");
    target.likeCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.player_comment_count, "field 'commentCount'");
    target.commentCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.song_page_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.song_page_more, "method 'more'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.more();
        }
      });
  }

  /**
   * Only the twelve fields set in inject are nulled, so the target stops holding those views;
   * listeners attached in inject remain on the views themselves.
   */
  public static void reset(PlayingActivityV2 target) {
    target.songName = null;
    target.songAlbum = null;
    target.playingBar = null;
    target.songHeart = null;
    target.songLength = null;
    target.touchLayer = null;
    target.playBtn = null;
    target.singerPic = null;
    target.singerName = null;
    target.college = null;
    target.likeCount = null;
    target.commentCount = null;
  }
}
