/*
 * Binds ChooseSongActivity's title, song list and confirm views to its fields and wires two click
 * listeners: the confirm view calls confirm() and the back view calls back(). reset clears the
 * three fields but leaves the listeners in place.
 */
package com.quarovik.module.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.quarovik.R;

public class ChooseSongActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.profile.ChooseSongActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_song_title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.choose_song_list, "field 'listView'");
    target.listView = (android.widget.ListView) view;
    // The same view fills the confirm field and gets the listener, so the button that becomes
    // visible on selection is the one that submits.
    view = finder.findRequiredView(source, R.id.participate_confirm, "field 'confirm' and method 'confirm'");
    target.confirm = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.choose_song_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      }
    );
  }

  public static void reset(com.quarovik.module.profile.ChooseSongActivity target) {
    target.title = null;
    target.listView = null;
    target.confirm = null;
  }
}
