/*
 * Binds the five widgets of one song-choice row onto a ChooseSongAdapter.ViewHolder, and clears
 * them again. inject looks up each required view by id in the given source and casts it to the
 * holder field's type, so a view under one of these ids must be of that widget class. reset sets
 * each of the five fields back to null.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class ChooseSongAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChooseSongAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_song_check_box, "field 'checkBox'");
    target.checkBox = (ImageView) view;
    view = finder.findRequiredView(source, R.id.choose_song_pic, "field 'songPic'");
    target.songPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.choose_song_name, "field 'songName'");
    target.songName = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_song_comment_num, "field 'commentNum'");
    target.commentNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_song_layout, "field 'layout'");
    target.layout = (RelativeLayout) view;
  }

  public static void reset(ChooseSongAdapter.ViewHolder target) {
    target.checkBox = null;
    target.songPic = null;
    target.songName = null;
    target.commentNum = null;
    target.layout = null;
  }
}
