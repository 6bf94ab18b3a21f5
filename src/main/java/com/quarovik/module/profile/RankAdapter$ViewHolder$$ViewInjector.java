/*
 * Fills and clears the six view fields of a RankAdapter.ViewHolder. inject finds each view by id
 * in the source and casts it, and reset sets the same six fields to null.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class RankAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RankAdapter.ViewHolder target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name, so ranking_item must
    // contain all six ids with matching widget types.
    view = finder.findRequiredView(source, R.id.rank_singer_name, "field 'singName'");
    target.singName = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_score_popularity, "field 'popularity'");
    target.popularity = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_score_exchange, "field 'exchange'");
    target.exchange = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_score_expert, "field 'expert'");
    target.expert = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_score_total, "field 'total'");
    target.total = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_linear, "field 'linear'");
    target.linear = (LinearLayout) view;
  }

  public static void reset(RankAdapter.ViewHolder target) {
    target.singName = null;
    target.popularity = null;
    target.exchange = null;
    target.expert = null;
    target.total = null;
    target.linear = null;
  }
}
