/*
 * Binds AboutActivity's version and title labels and makes the header back button call onBack.
 */
package com.quarovik.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_version, "field 'txVersionName'");
    target.txVersionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'txTitle'");
    target.txTitle = (TextView) view;
    // The back button gets a click listener but no field. So reset below nulls only the two labels
    // and leaves that listener attached.
    view = finder.findRequiredView(source, R.id.header_back, "method 'onBack'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.onBack();
        }
      });
  }

  public static void reset(AboutActivity target) {
    target.txVersionName = null;
    target.txTitle = null;
  }
}
