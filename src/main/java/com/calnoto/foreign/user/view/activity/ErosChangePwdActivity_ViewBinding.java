/*
 * Connects ErosChangePwdActivity's two password fields and its confirm button from a source view,
 * and forwards debounced confirm clicks to onClickForgetPwdConfirm. The constructor fills the
 * fields and sets the listener. unbind() reverses both and throws if called again.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

public class ErosChangePwdActivity_ViewBinding implements Unbinder {
  private ErosChangePwdActivity target;

  private View forgetPwdConfirmBtnView;

  public ErosChangePwdActivity_ViewBinding(final ErosChangePwdActivity target, View source) {
    this.target = target;

    View view;
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.newPwdEt, "field 'newPwdEt'", EditTextWithClear.class);
    target.sureNewPwdEt = Utils.findRequiredViewAsType(source, R.id.sureNewPwdEt, "field 'sureNewPwdEt'", EditTextWithClear.class);
    view = Utils.findRequiredView(source, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn' and method 'onClickForgetPwdConfirm'");
    target.forgetPwdConfirmBtn = Utils.castView(view, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn'", Button.class);
    forgetPwdConfirmBtnView = view;
    // The anonymous listener captures the final target parameter, so it keeps the activity
    // reachable until unbind() clears it from the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgetPwdConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    ErosChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before clearing the fields is what makes a repeated unbind() hit the
    // check above and throw.
    this.target = null;

    target.newPwdEt = null;
    target.sureNewPwdEt = null;
    target.forgetPwdConfirmBtn = null;

    forgetPwdConfirmBtnView.setOnClickListener(null);
    forgetPwdConfirmBtnView = null;
  }
}
