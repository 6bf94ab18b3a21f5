/*
 * Binds ParticipateActivity's views from the inflated layout: the list and the tip text go into
 * the activity's fields, and clicks on the tip and on the back view are routed to chooseSong and
 * back. Every lookup is required, so inject must run after the content view is set and fails when
 * an id is absent.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class ParticipateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParticipateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.type_list, "field 'typeListView'");
    target.typeListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.participate_tip, "field 'tip' and method 'chooseSong'");
    target.tip = (TextView) view;
    // The tip view is both kept in a field and given this listener, so one view carries the hint
    // text and starts song choice.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.chooseSong();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_song_back, "method 'back'");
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
   * Only the two fields are cleared; the click listeners set by inject stay on their views.
   */
  public static void reset(ParticipateActivity target) {
    target.typeListView = null;
    target.tip = null;
  }
}
