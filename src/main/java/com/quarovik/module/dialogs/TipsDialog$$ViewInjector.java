/*
 * Assigns TipsDialog's title and content TextViews from the inflated source, failing if either id
 * is missing; reset clears both fields so the dialog stops holding the views.
 */
package com.quarovik.module.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.quarovik.R;

public class TipsDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TipsDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip_title, "field 'titleTx'");
    target.titleTx = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tip_content, "field 'contentTx'");
    target.contentTx = (android.widget.TextView) view;
  }

  public static void reset(TipsDialog target) {
    target.titleTx = null;
    target.contentTx = null;
  }
}
