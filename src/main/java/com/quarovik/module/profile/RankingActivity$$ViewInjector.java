/*
 * Binds RankingActivity's title and list views and routes taps on ranking_back to its back method.
 * reset clears the two fields but leaves the click listener in place.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;

public class RankingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RankingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ranking_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.ranking_list_view, "field 'rankingListView'");
    target.rankingListView = (PullToRefreshListView) view;
    // The description names a method, so a missing ranking_back view fails with that text.
    view = finder.findRequiredView(source, R.id.ranking_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.back();
        }
      });
  }

  public static void reset(RankingActivity target) {
    target.title = null;
    target.rankingListView = null;
  }
}
