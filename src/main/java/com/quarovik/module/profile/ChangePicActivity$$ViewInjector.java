/*
 * Binds ChangePicActivity's views. The before-image and header title are stored in its fields. The
 * back, take-photo and choose-photo views get click listeners that call onBack, onTakePic and
 * onChoosePic. Every lookup goes through findRequiredView, and reset nulls only the two fields,
 * leaving the listeners attached.
 */
package com.quarovik.module.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.quarovik.R;

public class ChangePicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.profile.ChangePicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_change_pic_before, "field 'imgBefore'");
    target.imgBefore = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'headTitle'");
    target.headTitle = (android.widget.TextView) view;
    // The view variable is reused for each lookup; each button is then reached only through its
    // listener, which calls the final target.
    view = finder.findRequiredView(source, R.id.header_back, "method 'onBack'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onBack();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.profile_change_pic_take, "method 'onTakePic'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onTakePic();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.profile_change_pic_choose, "method 'onChoosePic'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onChoosePic();
        }
      }
    );
  }

  public static void reset(com.quarovik.module.profile.ChangePicActivity target) {
    target.imgBefore = null;
    target.headTitle = null;
  }
}
