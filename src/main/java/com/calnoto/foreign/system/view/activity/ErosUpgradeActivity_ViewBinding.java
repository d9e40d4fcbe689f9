/*
 * Binds the upgrade screen's two text views, a button bar, a progress bar, and its cancel and
 * confirm buttons. Each button view is found once, cast to Button for its field and stored in
 * cancelView or confirmView. Each also gets a debounced listener that calls onCancelClick or
 * onConfirmClick. unbind clears the fields, then removes both listeners through the kept views.
 */
package com.calnoto.foreign.system.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosUpgradeActivity_ViewBinding implements Unbinder {
  private ErosUpgradeActivity target;

  private View cancelView;

  private View confirmView;

  public ErosUpgradeActivity_ViewBinding(final ErosUpgradeActivity target, View source) {
    this.target = target;

    View view;
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progressTv, "field 'progressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    cancelView = view;
    // Butter Knife's debounce flag is shared by all DebouncingOnClickListener instances, so a tap
    // on cancel also blocks a confirm tap until the reset runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    // The local view variable is reused here. cancelView already holds the cancel button, so
    // overwriting view loses nothing.
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onConfirmClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    target.buttonBar = Utils.findRequiredViewAsType(source, R.id.buttonBar, "field 'buttonBar'", LinearLayout.class);
    target.captionProgressBar = Utils.findRequiredViewAsType(source, R.id.captionProgressBar, "field 'captionProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ErosUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.progressTv = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.buttonBar = null;
    target.captionProgressBar = null;

    // Both stored views are detached because either listener would otherwise still call into the
    // unbound activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
