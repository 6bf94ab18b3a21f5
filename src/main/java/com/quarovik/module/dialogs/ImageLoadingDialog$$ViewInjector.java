/*
 * Binds the progress bar, the title text and the progress text of ImageLoadingDialog's layout to
 * its fields once the view is inflated, and reset sets all three back to null. Each lookup uses
 * findRequiredView, so the layout must contain every listed id.
 */
package com.quarovik.module.dialogs;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class ImageLoadingDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.dialogs.ImageLoadingDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number_progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.progress_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_text, "field 'progressTx'");
    target.progressTx = (TextView) view;
  }

  public static void reset(com.quarovik.module.dialogs.ImageLoadingDialog target) {
    target.progressBar = null;
    target.title = null;
    target.progressTx = null;
  }
}
