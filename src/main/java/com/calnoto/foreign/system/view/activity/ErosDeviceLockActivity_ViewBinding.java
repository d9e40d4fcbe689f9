/*
 * Binds the activity's single LockPwdView field from id lockPwdView. unbind nulls that field and
 * the stored target. Calling unbind again throws because target is already gone.
 */
package com.calnoto.foreign.system.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.lookpwdview.LockPwdView;
import com.dravanex.calnoto.R;

public class ErosDeviceLockActivity_ViewBinding implements Unbinder {
  private ErosDeviceLockActivity target;

  public ErosDeviceLockActivity_ViewBinding(ErosDeviceLockActivity target, View source) {
    this.target = target;

    // Uses the same id and view type as the password-set activity's binding.
    target.lockPwdView = Utils.findRequiredViewAsType(source, R.id.lockPwdView, "field 'lockPwdView'", LockPwdView.class);
  }

  @Override
  public void unbind() {
    ErosDeviceLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockPwdView = null;
  }
}
