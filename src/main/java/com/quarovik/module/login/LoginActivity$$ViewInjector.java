/*
 * Binds the views of a LoginActivity to its fields and click handlers. inject looks up each id on
 * source through finder, casts four of the views and stores them in the target's fields, and
 * attaches click listeners that forward to target methods. reset nulls those four fields. inject
 * needs a view hierarchy that already holds every listed id, because each lookup is required.
 */
package com.quarovik.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class LoginActivity$$ViewInjector {
  /**
   * The description string passed with each id names the field or method that needs the view, so a
   * missing view can be reported by what depends on it.
   */
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.login.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_user_name, "field 'etUserName'");
    target.etUserName = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) view;
    // header_title_right serves two roles from one lookup: it is stored as signUp and also wired
    // to onSignUpClick.
    view = finder.findRequiredView(source, R.id.header_title_right, "field 'signUp' and method 'onSignUpClick'");
    target.signUp = (TextView) view;
    // Each listener captures target, which is why the parameter is final, so a view keeps the
    // activity reachable for as long as it holds its listener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onSignUpClick();
        }
      });
    // The views from here on are looked up only to attach listeners and are not stored in any
    // field.
    view = finder.findRequiredView(source, R.id.forget_password, "method 'forget'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.forget();
        }
      });
    view = finder.findRequiredView(source, R.id.header_back, "method 'backArrow'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.backArrow();
        }
      });
    view = finder.findRequiredView(source, R.id.login_sign_in, "method 'onSignInClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onSignInClick();
        }
      });
    view = finder.findRequiredView(source, R.id.login_with_weibo, "method 'signInWithWeibo'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.signInWithWeibo();
        }
      });
    view = finder.findRequiredView(source, R.id.login_with_qq, "method 'signInWithQQ'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.signInWithQQ();
        }
      });
    view = finder.findRequiredView(source, R.id.login_with_yiban, "method 'signInWithYiban'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.signInWithYiban();
        }
      });
  }

  /**
   * Only the four stored fields are cleared; the click listeners stay attached to their views.
   */
  public static void reset(com.quarovik.module.login.LoginActivity target) {
    target.etUserName = null;
    target.etPassword = null;
    target.title = null;
    target.signUp = null;
  }
}
