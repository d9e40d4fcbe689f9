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

  private View confirmBtnView;

  /**
   * A missing id or a wrong view type makes the lookup throw IllegalStateException naming the
   * field, so layout and fields must stay in step.
   */
  public ErosAddRemoteFamilyActivity_ViewBinding(final ErosAddRemoteFamilyActivity target,
      View source) {
    this.target = target;

    View view;
    target.addUserRemoteEt = Utils.findRequiredViewAsType(source, R.id.add_user_remoteEt, "field 'addUserRemoteEt'", EditTextWithClear.class);
    target.remoteInfoTv = Utils.findRequiredViewAsType(source, R.id.add_user_remote_infoTv, "field 'remoteInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClickConfirmBtn'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
    // Kept so unbind() can detach the listener after the activity's own field is nulled.
    confirmBtnView = view;
    // The anonymous listener captures target. Debouncing ignores repeat taps until the main thread
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirmBtn();
      }
    });
  }

  @Override
  public void unbind() {
    ErosAddRemoteFamilyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addUserRemoteEt = null;
    target.remoteInfoTv = null;
    target.confirmBtn = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
