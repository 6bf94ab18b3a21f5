/*
 * Fills a ParticipateAdapter row holder with its check image, its type label and the row layout
 * that takes touches. Each view is required, so a row layout lacking one of the ids fails here.
 * reset nulls the same three fields.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class ParticipateAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParticipateAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.participate_radio_btn, "field 'checkBtn'");
    target.checkBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.participate_type, "field 'type'");
    target.type = (TextView) view;
    view = finder.findRequiredView(source, R.id.participate_linear, "field 'participateLinear'");
    target.participateLinear = (LinearLayout) view;
  }

  public static void reset(ParticipateAdapter.ViewHolder target) {
    target.checkBtn = null;
    target.type = null;
    target.participateLinear = null;
  }
}
