/*
 * Binds the blurred-background ImageView of PlayingActivityV3: inject looks up R.id.song_pic_blur
 * in the source and stores it in picBlur, and reset clears that field again.
 */
package com.quarovik.module.playing;

import android.view.View;

import butterknife.ButterKnife;

import com.quarovik.R;

public class PlayingActivityV3$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.playing.PlayingActivityV3 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_pic_blur, "field 'picBlur'");
    target.picBlur = (android.widget.ImageView) view;
  }

  public static void reset(com.quarovik.module.playing.PlayingActivityV3 target) {
    target.picBlur = null;
  }
}
