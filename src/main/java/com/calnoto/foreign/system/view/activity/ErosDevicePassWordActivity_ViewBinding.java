package com.calnoto.foreign.system.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.switchbutton.XSwitchButton;
import com.dravanex.calnoto.R;

public class ErosDevicePassWordActivity_ViewBinding implements Unbinder {
  private ErosDevicePassWordActivity target;

  public ErosDevicePassWordActivity_ViewBinding(ErosDevicePassWordActivity target, View source) {
    this.target = target;

    // The id is switchButton but the field is passwordSwitch. The view must be an XSwitchButton or
    // binding throws.
    target.passwordSwitch = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'passwordSwitch'", XSwitchButton.class);
  }

  @Override
  public void unbind() {
    ErosDevicePassWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordSwitch = null;
  }
}
