/*
 * Binds the form of ErosFeedBackNoLoginActivity: text input, word count, send button, edit area,
 * image grid and email input. The send view is looked up once and cast to Button for the field. It
 * is also kept in sendView and given a debounced listener that calls sendFeedBack. unbind nulls
 * every field first, then uses sendView to remove that listener.
 */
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
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.editText, "field 'contentEdit'", EditText.class);
    target.wordCountTv = Utils.findRequiredViewAsType(source, R.id.textNumTv, "field 'wordCountTv'", TextView.class);
    // The same view backs the sendBtn field and the sendFeedBack handler, so one missing id fails
    // both.
    view = Utils.findRequiredView(source, R.id.sendTv, "field 'sendBtn' and method 'sendFeedBack'");
    target.sendBtn = Utils.castView(view, R.id.sendTv, "field 'sendBtn'", Button.class);
    sendView = view;
    // DebouncingOnClickListener drops taps until its posted reset runs, so a quick double tap
    // calls sendFeedBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFeedBack();
      }
    });
    // These lookups run only if the send button bound. A missing sendTv aborts before editLayout,
    // publishImageGridView and emailEdit are set.
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.editRly, "field 'editLayout'", RelativeLayout.class);
    target.publishImageGridView = Utils.findRequiredViewAsType(source, R.id.publishImageGv, "field 'publishImageGridView'", GridView.class);
    // emailEdit must be an EditTextWithClear. This is the only field this binding adds
    // over ErosFeedBackActivity_ViewBinding.
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.sendEmailAddressEt, "field 'emailEdit'", EditTextWithClear.class);
  }

  @Override
  public void unbind() {
    ErosFeedBackNoLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEdit = null;
    target.wordCountTv = null;
    target.sendBtn = null;
    target.editLayout = null;
    target.publishImageGridView = null;
    target.emailEdit = null;

    // Removing the listener prevents sendFeedBack from running on the unbound activity.
    sendView.setOnClickListener(null);
    // Nulling sendView drops the binding's last view reference once the listener is gone.
    sendView = null;
  }
}
