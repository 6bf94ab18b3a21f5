package com.quarovik.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    // The login button is only bound here; its click listener is set by the activity itself in
    // initLoginText.
    view = finder.findRequiredView(source, R.id.setting_login_btn, "field 'btnLogin'");
    target.btnLogin = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_title_right, "field 'rightTx'");
    target.rightTx = (TextView) view;
    // Each listener-only view gets a fresh anonymous listener that calls the named method on
    // target. target is final so these listeners can capture it.
    view = finder.findRequiredView(source, R.id.header_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_about_btn, "method 'onAboutClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.onAboutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_copy_right_btn, "method 'onCopyRightClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.onCopyRightClick();
        }
      });
    view = finder.findRequiredView(source, R.id.about_coin, "method 'coin'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.coin();
        }
      });
    view = finder.findRequiredView(source, R.id.about_vip, "method 'vip'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.vip();
        }
      });
    view = finder.findRequiredView(source, R.id.about_level, "method 'level'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.level();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_update_btn, "method 'onUpdateClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.onUpdateClick();
        }
      });
  }

  /**
   * Only the three fields are nulled; the seven click listeners attached in inject stay on their
   * views.
   */
  public static void reset(SettingActivity target) {
    target.btnLogin = null;
    target.title = null;
    target.rightTx = null;
  }
}
