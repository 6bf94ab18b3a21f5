/*
 * Wires SpreadDialog's layout to its click handlers. inject looks up each of five required views
 * in the inflated source and attaches a listener that calls the matching method on the dialog.
 * reset does nothing, because no view is kept in a field. It must run after the layout is
 * inflated, since findRequiredView fails when an id is absent. The string argument names the
 * handler for that failure message.
 */
package com.quarovik.module.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.quarovik.R;

public class SpreadDialog$$ViewInjector {
  /**
   * Each anonymous listener captures target, which is why the parameter is final; the local view
   * is reused for every lookup.
   */
  public static void inject(ButterKnife.Finder finder, final SpreadDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spread_rule, "method 'rules'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.rules();
        }
      });
    view = finder.findRequiredView(source, R.id.spread_cancel, "method 'cancel'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.spread_50, "method 'spread_50'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.spread_50();
        }
      });
    view = finder.findRequiredView(source, R.id.spread_100, "method 'spread_100'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.spread_100();
        }
      });
    view = finder.findRequiredView(source, R.id.spread_500, "method 'spread_500'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.spread_500();
        }
      });
  }

  public static void reset(SpreadDialog target) {
  }
}
