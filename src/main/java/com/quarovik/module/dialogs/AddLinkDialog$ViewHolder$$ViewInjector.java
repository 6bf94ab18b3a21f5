/*
 * Binds the five image views of one AddLinkDialog row to its ViewHolder: inject looks each view up
 * by id in source, the row view the ViewHolder constructor hands to ButterKnife, casts it to
 * ImageView and stores it, while reset nulls all five fields.
 */
package com.quarovik.module.dialogs;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class AddLinkDialog$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddLinkDialog.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image4, "field 'image4'");
    target.image4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image5, "field 'image5'");
    target.image5 = (ImageView) view;
  }

  public static void reset(AddLinkDialog.ViewHolder target) {
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.image5 = null;
  }
}
