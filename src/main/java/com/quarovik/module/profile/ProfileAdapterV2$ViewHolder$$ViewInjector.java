/*
 * Fills the eleven view fields of a ProfileAdapterV2.ViewHolder from one song row and clears them
 * again. inject looks up each view by id inside the given source, casts it to the field's widget
 * type and stores it; reset sets the same eleven fields back to null.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class ProfileAdapterV2$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileAdapterV2.ViewHolder target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent, so every id
    // here must exist in the row that ProfileAdapterV2 inflates. Each cast must match the widget
    // type in that layout, or a ClassCastException follows.
    view = finder.findRequiredView(source, R.id.profile_song_pic, "field 'songPic'");
    target.songPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profile_coin_num, "field 'coinNum'");
    target.coinNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_song_more, "field 'moreBtn'");
    target.moreBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.play_btn, "field 'playBtn'");
    target.playBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profile_song_listen_num_v2, "field 'listenNum'");
    target.listenNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.song_name, "field 'songName'");
    target.songName = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_song_title, "field 'titleImg'");
    target.titleImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.singer_coin, "field 'singerCoin'");
    target.singerCoin = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.profile_song_like, "field 'songLike'");
    target.songLike = (ImageView) view;
    view = finder.findRequiredView(source, R.id.song_coin_left, "field 'coinLeft'");
    target.coinLeft = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_item, "field 'item'");
    target.item = (RelativeLayout) view;
  }

  /**
   * Only the holder's references are dropped; the views themselves and any listeners set on them
   * are left as they are.
   */
  public static void reset(ProfileAdapterV2.ViewHolder target) {
    target.songPic = null;
    target.coinNum = null;
    target.moreBtn = null;
    target.playBtn = null;
    target.listenNum = null;
    target.songName = null;
    target.titleImg = null;
    target.singerCoin = null;
    target.songLike = null;
    target.coinLeft = null;
    target.item = null;
  }
}
