package com.calnoto.foreign.other.widget.lookpwdview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

/**
 * Binds the five LockPwdView children from the source view. Each lookup throws
 * IllegalStateException if its id is missing or the view has a different type.
 */
public class LockPwdView_ViewBinding implements Unbinder {
  private LockPwdView target;

  public LockPwdView_ViewBinding(LockPwdView target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.lockPwdText, "field 'text'", LockPwdTextView.class);
    target.keybooard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keybooard'", LockPwdKeyboard.class);
    target.topTextView = Utils.findRequiredViewAsType(source, R.id.topTextView, "field 'topTextView'", TextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottomTextView, "field 'bottomText'", TextView.class);
    target.forgetText = Utils.findRequiredViewAsType(source, R.id.forgetTextView, "field 'forgetText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The stored target is cleared before the fields, so a repeated unbind reaches the check below
    // and throws.
    LockPwdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.keybooard = null;
    target.topTextView = null;
    target.bottomText = null;
    target.forgetText = null;
  }
}
