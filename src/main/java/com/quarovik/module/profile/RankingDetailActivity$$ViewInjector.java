/*
 * Binds RankingDetailActivity's layout views to its fields by resource id and connects the back
 * control's click to the activity's back method. inject looks up each view in the given source and
 * assigns it, and reset nulls the same fields.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;

public class RankingDetailActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails with a message built from the quoted
   * description. Each cast assumes the layout declares that id with the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final RankingDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.extra, "field 'extra'");
    target.extra = (TextView) view;
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = (TextView) view;
    view = finder.findRequiredView(source, R.id.ranking_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.ranking_1, "field 'tv1'");
    target.tv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ranking_2, "field 'tv2'");
    target.tv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ranking_3, "field 'tv3'");
    target.tv3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ranking_4, "field 'tv4'");
    target.tv4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ranking_5, "field 'tv5'");
    target.tv5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ranking_list_view, "field 'listView'");
    target.listView = (PullToRefreshListView) view;
    // The back control is not stored in any field; it only gets a listener that forwards clicks to
    // target.back().
    view = finder.findRequiredView(source, R.id.ranking_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the ten view fields are cleared; the click listener stays attached to the back view.
   */
  public static void reset(RankingDetailActivity target) {
    target.bottom = null;
    target.extra = null;
    target.total = null;
    target.title = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.listView = null;
  }
}
