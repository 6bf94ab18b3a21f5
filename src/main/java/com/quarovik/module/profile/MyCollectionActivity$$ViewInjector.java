/*
 * Binds the header title and the collection list view of a MyCollectionActivity by id, casting
 * each to its field type, and routes clicks on the header back view to target.back(). reset sets
 * only the two fields back to null.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;

public class MyCollectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyCollectionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.collection_list_view, "field 'collectionListView'");
    target.collectionListView = (PullToRefreshListView) view;
    // This lookup wires a method, so nothing is stored on the target for it.
    view = finder.findRequiredView(source, R.id.header_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(MyCollectionActivity target) {
    target.title = null;
    target.collectionListView = null;
  }
}
