/*
 * Connects TrendEditorActivity's layout to its fields and click handlers. inject finds each
 * required view by id, casts it into the matching field, and attaches listeners that call
 * trendPic, sendTrend, editCancel, trendAt and sendEmoji. The trend_pic and header_title_right
 * views act as both field and click target. The back, at and emoji views only get listeners.
 */
package com.quarovik.module.trend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class TrendEditorActivity$$ViewInjector {
  /**
   * Each description string names the field or method being bound, so a missing id can be reported
   * against it.
   */
  public static void inject(ButterKnife.Finder finder, final TrendEditorActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_container, "field 'picContainer'");
    target.picContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.trend_edit_text, "field 'trendEditor'");
    target.trendEditor = (EditText) view;
    view = finder.findRequiredView(source, R.id.trend_pic, "field 'trendPic' and method 'trendPic'");
    target.trendPic = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.trendPic();
        }
      });
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_title_right, "field 'right' and method 'sendTrend'");
    target.right = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendTrend();
        }
      });
    view = finder.findRequiredView(source, R.id.header_back, "method 'editCancel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.editCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.trend_edit_at, "method 'trendAt'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.trendAt();
        }
      });
    view = finder.findRequiredView(source, R.id.emoji, "method 'sendEmoji'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendEmoji();
        }
      });
  }

  /**
   * Only the five fields are nulled; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(TrendEditorActivity target) {
    target.picContainer = null;
    target.trendEditor = null;
    target.trendPic = null;
    target.title = null;
    target.right = null;
  }
}
