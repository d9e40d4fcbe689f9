/*
 * Binds ErosFromUserRegisterActivity's four text inputs and its register button from a source
 * view, and sends debounced register clicks to onClickRegister. unbind() clears the five fields,
 * detaches the listener and refuses a second call.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

public class ErosFromUserRegisterActivity_ViewBinding implements Unbinder {
  private ErosFromUserRegisterActivity target;

  private View registerBtnView;

  public ErosFromUserRegisterActivity_ViewBinding(final ErosFromUserRegisterActivity target,
      View source) {
    this.target = target;

    View view;
    target.emailAddressEt = Utils.findRequiredViewAsType(source, R.id.emailAddressEt, "field 'emailAddressEt'", EditTextWithClear.class);
    target.registerPwdEt = Utils.findRequiredViewAsType(source, R.id.registerPwdEt, "field 'registerPwdEt'", EditTextWithClear.class);
    // All four inputs must be EditTextWithClear views. A missing id or a different type stops
    // construction with an exception naming the field.
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirmPassword, "field 'confirmPassword'", EditTextWithClear.class);
    target.registerUsernameEt = Utils.findRequiredViewAsType(source, R.id.registerUsernameEt, "field 'registerUsernameEt'", EditTextWithClear.class);
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onClickRegister'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
    registerBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call
    // onClickRegister twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister();
      }
    });
  }

  @Override
  public void unbind() {
    ErosFromUserRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailAddressEt = null;
    target.registerPwdEt = null;
    target.confirmPassword = null;
    target.registerUsernameEt = null;
    target.registerBtn = null;

    // registerBtnView still points at the button after target.registerBtn was nulled, so the
    // listener and its captured activity can be released here.
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
  }
}
