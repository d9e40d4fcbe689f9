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
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.editText, "field 'contentEdit'", EditText.class);
    target.textNumText = Utils.findRequiredViewAsType(source, R.id.textNumTv, "field 'textNumText'", TextView.class);
    // One lookup serves both the sendButton field and the click handler. castView then checks that
    // the view is a Button.
    view = Utils.findRequiredView(source, R.id.sendTv, "field 'sendButton' and method 'submitFeedBack'");
    target.sendButton = Utils.castView(view, R.id.sendTv, "field 'sendButton'", Button.class);
    sendView = view;
    // submitFeedBack runs through a debounced listener, so a rapid second tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitFeedBack();
      }
    });
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.editRly, "field 'editLayout'", RelativeLayout.class);
    target.imageGrid = Utils.findRequiredViewAsType(source, R.id.publishImageGv, "field 'imageGrid'", GridView.class);
  }

  @Override
  public void unbind() {
    ErosFeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEdit = null;
    target.textNumText = null;
    target.sendButton = null;
    target.editLayout = null;
    target.imageGrid = null;

    // sendView is the same view as target.sendButton, which was cleared above. This separate
    // reference is what still allows the listener to be removed.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
