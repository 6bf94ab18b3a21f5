/*
 * Binds SongMoreDialog's song name and leading-song text views, and attaches click listeners that
 * call setLeading, changePic and setCancel on the dialog. reset clears only the two fields; the
 * listeners stay on the views.
 */
package com.quarovik.module.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class SongMoreDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.dialogs.SongMoreDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_name, "field 'songNameTv'");
    target.songNameTv = (TextView) view;
    // The set_leading view is both stored as a field, so the dialog can hide it, and given a click
    // listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.set_leading, "field 'setLeadingTv' and method 'setLeading'");
    target.setLeadingTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setLeading();
        }
      });
    view = finder.findRequiredView(source, R.id.change_pic, "method 'changePic'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.changePic();
        }
      });
    // The cancel view needs only a listener and is not kept.
    view = finder.findRequiredView(source, R.id.cancel, "method 'setCancel'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setCancel();
        }
      });
  }

  public static void reset(com.quarovik.module.dialogs.SongMoreDialog target) {
    target.songNameTv = null;
    target.setLeadingTv = null;
  }
}
