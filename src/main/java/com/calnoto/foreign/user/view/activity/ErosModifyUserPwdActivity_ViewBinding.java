package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

/**
 * Binds the old, new and confirm password inputs, their icons and the update button of
 * ErosModifyUserPwdActivity.
 */
public class ErosModifyUserPwdActivity_ViewBinding implements Unbinder {
  private ErosModifyUserPwdActivity target;

  private View upDatePwdBtnView;

  public ErosModifyUserPwdActivity_ViewBinding(final ErosModifyUserPwdActivity target, View source) {
    this.target = target;

    View view;
    target.oldPwdIv = Utils.findRequiredViewAsType(source, R.id.oldPwdIv, "field 'oldPwdIv'", ImageView.class);
    // Field and id names differ: oldPwdEd reads R.id.oldPwd and newPwdEd reads R.id.newPwd, so a
    // renamed id must be updated here by its own name.
    target.oldPwdEd = Utils.findRequiredViewAsType(source, R.id.oldPwd, "field 'oldPwdEd'", EditTextWithClear.class);
    target.newPwdIv = Utils.findRequiredViewAsType(source, R.id.newPwdIv, "field 'newPwdIv'", ImageView.class);
    target.newPwdEd = Utils.findRequiredViewAsType(source, R.id.newPwd, "field 'newPwdEd'", EditTextWithClear.class);
    target.confirmNewPwdIv = Utils.findRequiredViewAsType(source, R.id.confirmNewPwdIv, "field 'confirmNewPwdIv'", ImageView.class);
    target.confirmNewPwd = Utils.findRequiredViewAsType(source, R.id.confirmNewPwd, "field 'confirmNewPwd'", EditTextWithClear.class);
    view = Utils.findRequiredView(source, R.id.upDatePwdBtn, "field 'upDatePwdBtn' and method 'onConfirmClick'");
    target.upDatePwdBtn = Utils.castView(view, R.id.upDatePwdBtn, "field 'upDatePwdBtn'", Button.class);
    upDatePwdBtnView = view;
    // The listener captures target and forwards to onConfirmClick. unbind() removes it so the
    // activity is not held.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    ErosModifyUserPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPwdIv = null;
    target.oldPwdEd = null;
    target.newPwdIv = null;
    target.newPwdEd = null;
    target.confirmNewPwdIv = null;
    target.confirmNewPwd = null;
    target.upDatePwdBtn = null;

    upDatePwdBtnView.setOnClickListener(null);
    upDatePwdBtnView = null;
  }
}
