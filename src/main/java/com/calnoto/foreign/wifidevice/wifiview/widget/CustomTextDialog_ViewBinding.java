/*
 * Binds CustomTextDialog's text_hint view after the base dialog's bindings and clears it again on
 * unbind. The constructor must run before unbind, and unbind may run only once.
 */
package com.calnoto.foreign.wifidevice.wifiview.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.dialog.BaseDialog_ViewBinding;
import com.dravanex.calnoto.R;

public class CustomTextDialog_ViewBinding extends BaseDialog_ViewBinding {
  private CustomTextDialog target;

  public CustomTextDialog_ViewBinding(CustomTextDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomTextDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;

    super.unbind();
  }
}
