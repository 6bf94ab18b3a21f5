/*
 * Binds the header title, the list view and the right-hand header text of a FollowListActivity by
 * id, casting each to its field type. A click on the header back view calls target.back(). reset
 * clears only those three fields.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;

public class FollowListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FollowListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'followListTitle'");
    target.followListTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.follow_list_view, "field 'followListView'");
    target.followListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.header_title_right, "field 'rightTx'");
    target.rightTx = (TextView) view;
    // The description names the method this view serves rather than a field, since nothing is
    // stored on the target for it.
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

  public static void reset(FollowListActivity target) {
    target.followListTitle = null;
    target.followListView = null;
    target.rightTx = null;
  }
}
