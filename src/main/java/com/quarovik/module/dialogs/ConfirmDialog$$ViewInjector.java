/*
 * Binds ConfirmDialog's views and clicks: inject looks up the content text, the cancel and sure
 * texts and the tip image by id, stores each in the dialog, and attaches listeners that call
 * setCancel, setSure and tip; reset nulls the four fields.
 */
package com.quarovik.module.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class ConfirmDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConfirmDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirm_content, "field 'contentTx'");
    target.contentTx = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirm_cancel, "field 'cancel' and method 'setCancel'");
    target.cancel = (TextView) view;
    // Dismisses on tap until ConfirmDialog.onCreateDialog swaps in a caller's listener for the
    // cancel or sure view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_sure, "field 'sure' and method 'setSure'");
    target.sure = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setSure();
        }
      });
    view = finder.findRequiredView(source, R.id.tip, "field 'tipImage' and method 'tip'");
    target.tipImage = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.tip();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set by inject stay on the views.
   */
  public static void reset(ConfirmDialog target) {
    target.contentTx = null;
    target.cancel = null;
    target.sure = null;
    target.tipImage = null;
  }
}
