/*
 * Connects FragmentPlayerMain's view fields and click handlers to the views in an inflated layout.
 * inject looks up each view id in the given source, casts it into the matching field, and for
 * clickable views attaches a listener that calls the fragment method of the same purpose. reset
 * later nulls the view fields but leaves the listeners on the views. The fragment calls inject
 * right after inflating its layout, so the fields are usable only after that point.
 */
package com.quarovik.module.playing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;
import com.quarovik.ui.CircularImage;
import com.quarovik.ui.PlayingCircularPanel;

public class FragmentPlayerMain$$ViewInjector {
  /**
   * Each view comes from findRequiredView, which fails with the quoted description if the id is
   * missing from the source. The one local variable is reused for every lookup.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentPlayerMain target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_page_title, "field 'songName'");
    target.songName = (TextView) view;
    view = finder.findRequiredView(source, R.id.playing_panel_album_cover, "field 'songAlbum'");
    target.songAlbum = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.playing_circular_panel, "field 'playingBar'");
    target.playingBar = (PlayingCircularPanel) view;
    // The heart view gets both a field and a listener calling like(); the fragment later replaces
    // this listener once song info arrives.
    view = finder.findRequiredView(source, R.id.song_heart, "field 'songHeart' and method 'like'");
    target.songHeart = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.like();
        }
      });
    view = finder.findRequiredView(source, R.id.playing_time, "field 'songLength'");
    target.songLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.playing_panel_touch_layer, "field 'touchLayer'");
    target.touchLayer = (ImageView) view;
    // Tapping the play/pause button runs playControll, which decides between pause, resume and
    // starting the record.
    view = finder.findRequiredView(source, R.id.playing_btn_play_pause, "field 'playBtn' and method 'playControll'");
    target.playBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.playControll();
        }
      });
    // The singer picture is both stored and clickable, opening the singer's profile through
    // clickSinger.
    view = finder.findRequiredView(source, R.id.singer_pic, "field 'singerPic' and method 'clickSinger'");
    target.singerPic = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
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
    view = finder.findRequiredView(source, R.id.playing_whole, "field 'whole'");
    target.whole = (LinearLayout) view;
    // The back, more and next views get only listeners and no fields, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.song_page_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.song_page_more, "method 'more'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.more();
        }
      });
    view = finder.findRequiredView(source, R.id.song_fragment_next, "method 'next'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.next();
        }
      });
  }

  /**
   * Nulls the thirteen injected fields; the click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(FragmentPlayerMain target) {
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
    target.whole = null;
  }
}
