/*
 * Wires ErosAddRemoteFamilyActivity's edit field, info text and confirm button from a source view,
 * and routes confirm clicks to the activity's submitRequest. unbind() nulls those fields and
 * detaches the listener. It may run only once, because a second call throws.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

public class ErosAddRemoteFamilyActivity_ViewBinding implements Unbinder {
  private ErosAddRemoteFamilyActivity target;

  /**
   * Kept apart from target.confirmButton because unbind() nulls that field but still needs the
   * view to remove the click listener.
   */
  private View confirmBtnView;

  public ErosAddRemoteFamilyActivity_ViewBinding(final ErosAddRemoteFamilyActivity target,
      View source) {
    this.target = target;

    View view;
    target.remoteEdit = Utils.findRequiredViewAsType(source, R.id.add_user_remoteEt, "field 'remoteEdit'", EditTextWithClear.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.add_user_remote_infoTv, "field 'infoText'", TextView.class);
    // Fetched as a plain View first, so the same lookup serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmButton' and method 'submitRequest'");
    target.confirmButton = Utils.castView(view, R.id.confirmBtn, "field 'confirmButton'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitRequest();
      }
    });
  }

  @Override
  public void unbind() {
    ErosAddRemoteFamilyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remoteEdit = null;
    target.infoText = null;
    target.confirmButton = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
