/*
 * Looks up the four progress views of UploadDialog in the inflated source and casts each to its
 * field type, throwing if an id is missing; reset sets them back to null. The casts assume the
 * layout declares those ids with those widget classes, or a ClassCastException follows.
 */
package com.quarovik.module.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.quarovik.R;

public class UploadDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, UploadDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_linear, "field 'progressLinear'");
    target.progressLinear = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.number_progress_bar, "field 'numberProgressBar'");
    target.numberProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.progress_title, "field 'progressTitle'");
    target.progressTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.progress_text, "field 'progressTv'");
    target.progressTv = (android.widget.TextView) view;
  }

  public static void reset(UploadDialog target) {
    target.progressLinear = null;
    target.numberProgressBar = null;
    target.progressTitle = null;
    target.progressTv = null;
  }
}
