/*
 * Binds ErosModifyUserPwdActivity's three password inputs, an icon beside each, and the update
 * button from a source view, and sends debounced button clicks to submitNewPwd. unbind() clears
 * the seven fields and the button listener, and a second call throws.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

public class ErosModifyUserPwdActivity_ViewBinding implements Unbinder {
  private ErosModifyUserPwdActivity target;

  private View upDatePwdBtnView;

  public ErosModifyUserPwdActivity_ViewBinding(final ErosModifyUserPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each icon is bound before its input, but every lookup is independent. Any single failure
    // aborts the whole constructor.
    target.oldPwdIv = Utils.findRequiredViewAsType(source, R.id.oldPwdIv, "field 'oldPwdIv'", ImageView.class);
    // Field and id names differ: oldPwdEt reads R.id.oldPwd and newPwdEt reads R.id.newPwd, so a
    // renamed id must be updated here by its own name.
    target.oldPwdEt = Utils.findRequiredViewAsType(source, R.id.oldPwd, "field 'oldPwdEt'", EditTextWithClear.class);
    target.newPwdIv = Utils.findRequiredViewAsType(source, R.id.newPwdIv, "field 'newPwdIv'", ImageView.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.newPwd, "field 'newPwdEt'", EditTextWithClear.class);
    target.confirmNewPwdIv = Utils.findRequiredViewAsType(source, R.id.confirmNewPwdIv, "field 'confirmNewPwdIv'", ImageView.class);
    target.confirmNewPwdEt = Utils.findRequiredViewAsType(source, R.id.confirmNewPwd, "field 'confirmNewPwdEt'", EditTextWithClear.class);
    // The button's id is upDatePwdBtn while its field is updateBtn. The lookup message names both
    // updateBtn and submitNewPwd.
    view = Utils.findRequiredView(source, R.id.upDatePwdBtn, "field 'updateBtn' and method 'submitNewPwd'");
    target.updateBtn = Utils.castView(view, R.id.upDatePwdBtn, "field 'updateBtn'", Button.class);
    upDatePwdBtnView = view;
    // The listener captures target and forwards to submitNewPwd. unbind() removes it so the
    // activity is not held.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitNewPwd();
      }
    });
  }

  @Override
  public void unbind() {
    ErosModifyUserPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference first is what turns a repeated unbind() into an
    // IllegalStateException.
    this.target = null;

    target.oldPwdIv = null;
    target.oldPwdEt = null;
    target.newPwdIv = null;
    target.newPwdEt = null;
    target.confirmNewPwdIv = null;
    target.confirmNewPwdEt = null;
    target.updateBtn = null;

    // upDatePwdBtnView survives the nulling of target.updateBtn above, which is why the listener
    // is removed through it.
    upDatePwdBtnView.setOnClickListener(null);
    upDatePwdBtnView = null;
  }
}
