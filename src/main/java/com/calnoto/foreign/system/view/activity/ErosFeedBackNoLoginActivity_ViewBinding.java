package com.calnoto.foreign.system.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

public class ErosFeedBackNoLoginActivity_ViewBinding implements Unbinder {
  private ErosFeedBackNoLoginActivity target;

  private View sendView;

  public ErosFeedBackNoLoginActivity_ViewBinding(final ErosFeedBackNoLoginActivity target,
      View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.textNumTv = Utils.findRequiredViewAsType(source, R.id.textNumTv, "field 'textNumTv'", TextView.class);
    // The same view backs the sendTv field and the onClickSendTv handler, so one missing id fails
    // both.
    view = Utils.findRequiredView(source, R.id.sendTv, "field 'sendTv' and method 'onClickSendTv'");
    target.sendTv = Utils.castView(view, R.id.sendTv, "field 'sendTv'", Button.class);
    sendView = view;
    // Debounced, so a quick double tap sends once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendTv();
      }
    });
    target.editRly = Utils.findRequiredViewAsType(source, R.id.editRly, "field 'editRly'", RelativeLayout.class);
    target.publishImageGv = Utils.findRequiredViewAsType(source, R.id.publishImageGv, "field 'publishImageGv'", GridView.class);
    // sendEmailAddressEt must be an EditTextWithClear. This is the only field this binding adds
    // over ErosFeedBackActivity_ViewBinding.
    target.sendEmailAddressEt = Utils.findRequiredViewAsType(source, R.id.sendEmailAddressEt, "field 'sendEmailAddressEt'", EditTextWithClear.class);
  }

  @Override
  public void unbind() {
    ErosFeedBackNoLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.textNumTv = null;
    target.sendTv = null;
    target.editRly = null;
    target.publishImageGv = null;
    target.sendEmailAddressEt = null;

    // Removing the listener prevents onClickSendTv from running on the unbound activity.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
