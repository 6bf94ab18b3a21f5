/*
 * Binds LocalSongsActivity's views by looking up the header title and the song list by id and
 * casting them into the activity's fields. It also wires the header back view's click to the
 * activity's back method, and reset clears the two fields.
 */
package com.quarovik.module.download;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class LocalSongsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.download.LocalSongsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.local_songs_list, "field 'listView'");
    target.listView = (ListView) view;
    // The back view is looked up only to attach the listener, so reset has no field to clear for
    // it.
    view = finder.findRequiredView(source, R.id.header_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }
  public static void reset(com.quarovik.module.download.LocalSongsActivity target) {
    target.title = null;
    target.listView = null;
  }
}
