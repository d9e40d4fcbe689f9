/*
 * Wires the avatar image and the account-name and email text views of a UserFragmentTopPart to
 * views found by id under a root view, and nulls those fields again on unbind.
 */
package com.calnoto.foreign.user.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class UserFragmentTopPart_ViewBinding implements Unbinder {
  private UserFragmentTopPart target;

  /**
   * Each lookup searches the descendants of source by id and throws with the quoted field
   * description if the view is absent or is not the requested type.
   */
  public UserFragmentTopPart_ViewBinding(UserFragmentTopPart target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarIv, "field 'avatarView'", ImageView.class);
    target.accountNameView = Utils.findRequiredViewAsType(source, R.id.accountNameTv, "field 'accountNameView'", TextView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.emailTv, "field 'emailView'", TextView.class);
  }

  @Override
  public void unbind() {
    UserFragmentTopPart target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.accountNameView = null;
    target.emailView = null;
  }
}
