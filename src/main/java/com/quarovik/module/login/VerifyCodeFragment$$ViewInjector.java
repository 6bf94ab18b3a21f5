/*
 * Binds VerifyCodeFragment's code input field and routes taps on confirm_button to confirmCode,
 * looking both up in the inflated view passed as source.
 */
package com.quarovik.module.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.quarovik.R;

public class VerifyCodeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VerifyCodeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_confirm_code, "field 'inputConfirmCode'");
    target.inputConfirmCode = (EditText)view;
    view = finder.findRequiredView(source, R.id.confirm_button, "method 'confirmCode'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.confirmCode();
      }
    });
  }

  /**
   * Clears only the field. The confirm button's listener stays on the view.
   */
  public static void reset(VerifyCodeFragment target) {
    target.inputConfirmCode = null;
  }
}
