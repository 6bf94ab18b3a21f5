/*
 * Binds the four image and text fields of a VipSongFragment to views found under the given source,
 * and clears them again in reset.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class VipSongFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description when
   * the id is absent. The layout must therefore hold all four ids, and each view is cast to its
   * field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final VipSongFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.singer_back, "field 'singerBack'");
    target.singerBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.shadow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.song_pic, "field 'songPic'");
    target.songPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.song_name, "field 'songName'");
    target.songName = (TextView) view;
  }

  public static void reset(VipSongFragment target) {
    target.singerBack = null;
    target.shadow = null;
    target.songPic = null;
    target.songName = null;
  }
}
