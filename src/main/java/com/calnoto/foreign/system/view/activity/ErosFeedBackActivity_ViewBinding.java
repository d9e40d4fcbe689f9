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

import com.dravanex.calnoto.R;

public class ErosFeedBackActivity_ViewBinding implements Unbinder {
  private ErosFeedBackActivity target;

  private View sendView;

  public ErosFeedBackActivity_ViewBinding(final ErosFeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.textNumTv = Utils.findRequiredViewAsType(source, R.id.textNumTv, "field 'textNumTv'", TextView.class);
    // One lookup serves both the sendTv field and the click handler. castView then checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.sendTv, "field 'sendTv' and method 'onClickSendTv'");
    target.sendTv = Utils.castView(view, R.id.sendTv, "field 'sendTv'", Button.class);
    sendView = view;
    // onClickSendTv runs through a debounced listener, so a rapid second tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendTv();
      }
    });
    target.editRly = Utils.findRequiredViewAsType(source, R.id.editRly, "field 'editRly'", RelativeLayout.class);
    target.publishImageGv = Utils.findRequiredViewAsType(source, R.id.publishImageGv, "field 'publishImageGv'", GridView.class);
  }

  @Override
  public void unbind() {
    ErosFeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.textNumTv = null;
    target.sendTv = null;
    target.editRly = null;
    target.publishImageGv = null;

    // sendView is the same view as target.sendTv, which was cleared above. This separate reference
    // is what still allows the listener to be removed.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
