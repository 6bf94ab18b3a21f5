/*
 * Binds the views of EditActivity's layout to its fields and wires their click listeners to its
 * handler methods. inject looks up each id through the ButterKnife Finder against source, casts
 * the result and stores it on target. Views that carry a handler get an anonymous listener that
 * calls the matching EditActivity method. reset clears the same fields again.
 */
package com.quarovik.module.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class EditActivity$$ViewInjector {
  /**
   * Required lookups pass a description naming the field or method, which the Finder uses when the
   * id is missing from source. A view of the wrong widget type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final EditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sign_up_nick_name, "field 'etNickName'");
    target.etNickName = (EditText) view;
    view = finder.findRequiredView(source, R.id.sign_up_description, "field 'etDescription'");
    target.etDescription = (EditText) view;
    view = finder.findRequiredView(source, R.id.sign_up_sex, "field 'txSex'");
    target.txSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_check_box, "field 'editCheckBox'");
    target.editCheckBox = (CheckBox) view;
    // edit_agree is optional: when the layout lacks it, agree is set to null instead of the lookup
    // failing.
    view = finder.findOptionalView(source, R.id.edit_agree);
    target.agree = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_user_pic, "field 'userPic'");
    target.userPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_real_name, "field 'realNameEt'");
    target.realNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'phone'");
    target.phone = (EditText) view;
    // getCode is both stored and made clickable, so a tap runs code(). The same pattern follows
    // for commit, school, department and gradeTx.
    view = finder.findRequiredView(source, R.id.edit_get_code, "field 'getCode' and method 'code'");
    target.getCode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.code();
        }
      });
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_title_right, "field 'commit' and method 'editCommit'");
    target.commit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.editCommit();
        }
      });
    view = finder.findRequiredView(source, R.id.sign_up_school, "field 'school' and method 'chooseSchool'");
    target.school = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.chooseSchool();
        }
      });
    view = finder.findRequiredView(source, R.id.sign_up_department, "field 'department' and method 'chooseDepartment'");
    target.department = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.chooseDepartment();
        }
      });
    view = finder.findRequiredView(source, R.id.sign_up_entrance_time, "field 'gradeTx' and method 'time'");
    target.gradeTx = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.time();
        }
      });
    // user_agreement keeps no field, and its listener is attached only when the view exists.
    view = finder.findOptionalView(source, R.id.user_agreement);
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View p0) {
            target.showAgreement();
          }
        });
    }
    // header_back and edit_changePic are required but only get listeners, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.header_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_changePic, "method 'changePic'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.changePic();
        }
      });
  }

  /**
   * Sets the fourteen fields filled by inject back to null; listeners already set on the views are
   * left in place.
   */
  public static void reset(EditActivity target) {
    target.etNickName = null;
    target.etDescription = null;
    target.txSex = null;
    target.editCheckBox = null;
    target.agree = null;
    target.userPic = null;
    target.realNameEt = null;
    target.phone = null;
    target.getCode = null;
    target.title = null;
    target.commit = null;
    target.school = null;
    target.department = null;
    target.gradeTx = null;
  }
}
