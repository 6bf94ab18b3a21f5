/*
 * Binds SignUpActivity's views and click handlers. inject looks up each view by id in source,
 * casts it into the matching target field, and for clickable views installs a listener that
 * forwards the tap to an activity method. reset clears those same fields so the activity stops
 * holding the views once it no longer needs them.
 */
package com.quarovik.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class SignUpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignUpActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the field or
    // method in that failure message.
    view = finder.findRequiredView(source, R.id.sign_up_phone, "field 'signUpPhone'");
    target.signUpPhone = (EditText)view;
    view = finder.findRequiredView(source, R.id.sign_up_go_shadow, "field 'signUpGoShadow'");
    target.signUpGoShadow = (ImageView)view;
    view = finder.findRequiredView(source, R.id.sign_up_nick_name, "field 'signUpNickName'");
    target.signUpNickName = (EditText)view;
    view = finder.findRequiredView(source, R.id.sign_up_password, "field 'signUpPassword'");
    target.signUpPassword = (EditText)view;
    view = finder.findRequiredView(source, R.id.sign_up_password_confirm, "field 'signUpPasswordConfirm'");
    target.signUpPasswordConfirm = (EditText)view;
    // This view is both stored in a field and made clickable, so one lookup feeds both the field
    // and the listener.
    view = finder.findRequiredView(source, R.id.sign_up_school_info, "field 'signUpSchoolInfo' and method 'chooseSchool'");
    target.signUpSchoolInfo = (TextView)view;
    // The listeners capture target, which is why the parameter is final. Each tap calls the
    // activity method directly and ignores the clicked view.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.chooseSchool();
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView)view;
    view = finder.findRequiredView(source, R.id.header_title_right, "field 'login' and method 'login'");
    target.login = (TextView)view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_up_real_name, "field 'realName'");
    target.realName = (EditText)view;
    // header_back, sign_up_go and get_confirm_code get only a listener and no field, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.header_back, "method 'backArrow'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.backArrow();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_up_go, "method 'signUp'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.signUp();
      }
    });
    view = finder.findRequiredView(source, R.id.get_confirm_code, "method 'getConfirmCode'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.getConfirmCode();
      }
    });
  }

  /**
   * Only the fields are nulled. The listeners stay attached to the views and still reference
   * target.
   */
  public static void reset(SignUpActivity target) {
    target.signUpPhone = null;
    target.signUpGoShadow = null;
    target.signUpNickName = null;
    target.signUpPassword = null;
    target.signUpPasswordConfirm = null;
    target.signUpSchoolInfo = null;
    target.title = null;
    target.login = null;
    target.realName = null;
  }
}
