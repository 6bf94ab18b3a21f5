/*
 * Binds the loading dialog's hint view: inject looks up the required view by id in the source and
 * stores it in txHint, and reset clears that reference.
 */
package com.quarovik.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class LoadingDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.ui.LoadingDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_fragment_hint, "field 'txHint'");
    target.txHint = (TextView) view;
  }

  public static void reset(com.quarovik.ui.LoadingDialog target) {
    target.txHint = null;
  }
}
