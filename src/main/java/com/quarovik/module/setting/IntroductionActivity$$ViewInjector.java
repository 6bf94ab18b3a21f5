/*
 * Binds IntroductionActivity's title, content and right header labels, and makes the header back
 * button call back().
 */
package com.quarovik.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class IntroductionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntroductionActivity target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if an id is missing from the layout.
    // reset nulls only the three labels, so the back listener stays attached.
    view = finder.findRequiredView(source, R.id.header_title, "field 'titleTx'");
    target.titleTx = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'contentTx'");
    target.contentTx = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_title_right, "field 'txRight'");
    target.txRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.back();
        }
      });
  }

  public static void reset(IntroductionActivity target) {
    target.titleTx = null;
    target.contentTx = null;
    target.txRight = null;
  }
}
