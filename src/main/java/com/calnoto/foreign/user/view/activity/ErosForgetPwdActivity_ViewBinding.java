/*
 * Binds ErosForgetPwdActivity's email and code inputs, status icon, reminder layout and three
 * clickable views from a source view. Each clickable is looked up once, cast into its field,
 * remembered in a private view field and given a debouncing listener that calls one activity
 * method: onClickGetCode, onClickForgetPwdConfirm or onClickNoCode. unbind() nulls all seven
 * activity fields, then detaches each listener through the remembered views, and throws if the
 * binding was already cleared.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.calnoto.foreign.user.widget.CodeButton;
import com.dravanex.calnoto.R;

public class ErosForgetPwdActivity_ViewBinding implements Unbinder {
  private ErosForgetPwdActivity target;

  /**
   * These three view fields mirror the clickable activity fields. They outlive the nulling in
   * unbind(), so the listeners can still be detached.
   */
  private View getCodeBtnView;

  private View forgetPwdConfirmBtnView;

  private View noCodeClickView;

  public ErosForgetPwdActivity_ViewBinding(final ErosForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.emailAddressEt = Utils.findRequiredViewAsType(source, R.id.emailAddressEt, "field 'emailAddressEt'", EditTextWithClear.class);
    // authCodeEt only has to be an EditText, while emailAddressEt must be an EditTextWithClear or
    // the cast fails.
    target.authCodeEt = Utils.findRequiredViewAsType(source, R.id.authCodeEt, "field 'authCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCodeBtn, "field 'getCodeBtn' and method 'onClickGetCode'");
    // A missing getCodeBtn id fails in the lookup above with a message that also names
    // onClickGetCode. A view that is not a CodeButton fails here instead.
    target.getCodeBtn = Utils.castView(view, R.id.getCodeBtn, "field 'getCodeBtn'", CodeButton.class);
    getCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGetCode();
      }
    });
    // Reuses the local view variable for the next clickable. The previous view is already stored
    // in getCodeBtnView.
    view = Utils.findRequiredView(source, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn' and method 'onClickForgetPwdConfirm'");
    target.forgetPwdConfirmBtn = Utils.castView(view, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn'", Button.class);
    forgetPwdConfirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgetPwdConfirm();
      }
    });
    target.verificationCodeStatusIv = Utils.findRequiredViewAsType(source, R.id.verificationCodeStatusIv, "field 'verificationCodeStatusIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.no_code_click, "field 'noCodeClick' and method 'onClickNoCode'");
    target.noCodeClick = Utils.castView(view, R.id.no_code_click, "field 'noCodeClick'", TextView.class);
    noCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNoCode();
      }
    });
    target.forget_confirm_remind_ll = Utils.findRequiredViewAsType(source, R.id.forget_confirm_remind_ll, "field 'forget_confirm_remind_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ErosForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailAddressEt = null;
    target.authCodeEt = null;
    target.getCodeBtn = null;
    target.forgetPwdConfirmBtn = null;
    target.verificationCodeStatusIv = null;
    target.noCodeClick = null;
    target.forget_confirm_remind_ll = null;

    // The listeners are removed after the fields are nulled. This works because these private
    // references are separate from the activity's fields.
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
    forgetPwdConfirmBtnView.setOnClickListener(null);
    forgetPwdConfirmBtnView = null;
    noCodeClickView.setOnClickListener(null);
    noCodeClickView = null;
  }
}
