/*
 * Connects a LockPwdView to five of its child views. The constructor looks up each child by id
 * under source and stores it in the view's fields. unbind clears those fields and can run only
 * once. Every lookup is required, so construction has to wait until the layout holding all five
 * ids has been inflated.
 */
package com.calnoto.foreign.other.widget.lookpwdview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class LockPwdView_ViewBinding implements Unbinder {
  private LockPwdView target;

  public LockPwdView_ViewBinding(LockPwdView target, View source) {
    this.target = target;

    target.passwordText = Utils.findRequiredViewAsType(source, R.id.lockPwdText, "field 'passwordText'", LockPwdTextView.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", LockPwdKeyboard.class);
    target.topText = Utils.findRequiredViewAsType(source, R.id.topTextView, "field 'topText'", TextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottomTextView, "field 'bottomText'", TextView.class);
    target.forgetText = Utils.findRequiredViewAsType(source, R.id.forgetTextView, "field 'forgetText'", TextView.class);
  }

  @Override
  public void unbind() {
    LockPwdView target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordText = null;
    target.keyboard = null;
    target.topText = null;
    target.bottomText = null;
    target.forgetText = null;
  }
}
