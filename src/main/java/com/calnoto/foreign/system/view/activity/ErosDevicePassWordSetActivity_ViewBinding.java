/*
 * Binds the lockPwdView field of ErosDevicePassWordSetActivity to the LockPwdView with id
 * lockPwdView, and unbind clears it once.
 */
package com.calnoto.foreign.system.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.lookpwdview.LockPwdView;
import com.dravanex.calnoto.R;

public class ErosDevicePassWordSetActivity_ViewBinding implements Unbinder {
  private ErosDevicePassWordSetActivity target;

  public ErosDevicePassWordSetActivity_ViewBinding(ErosDevicePassWordSetActivity target, View source) {
    this.target = target;

    target.lockPwdView = Utils.findRequiredViewAsType(source, R.id.lockPwdView, "field 'lockPwdView'", LockPwdView.class);
  }

  @Override
  public void unbind() {
    ErosDevicePassWordSetActivity target = this.target;
    // This null check makes unbind valid exactly once per binding. A second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockPwdView = null;
  }
}
