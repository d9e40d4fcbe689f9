/*
 * Binds the logo ImageView, the loading TextView and the cancel HasBgButton of a WebProgress, and
 * routes debounced cancel clicks to onCancelBtnClick. unbind nulls target first, so a second call
 * throws, then clears the three fields and removes the click listener. There is no base binding to
 * call.
 */
package com.calnoto.foreign.other.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.custombtntextview.HasBgButton;
import com.dravanex.calnoto.R;

public class WebProgress_ViewBinding implements Unbinder {
  private WebProgress target;

  private View cancelBtnView;

  public WebProgress_ViewBinding(final WebProgress target, View source) {
    this.target = target;

    View view;
    target.mProgressLogoIv = Utils.findRequiredViewAsType(source, R.id.ProgressLogoIv, "field 'mProgressLogoIv'", ImageView.class);
    target.mLoadingTv = Utils.findRequiredViewAsType(source, R.id.LoadingTv, "field 'mLoadingTv'", TextView.class);
    // The cancel view is looked up once, then cast for the field and reused for the listener;
    // findRequiredView throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'mCancelBtn' and method 'onCancelBtnClick'");
    target.mCancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'mCancelBtn'", HasBgButton.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebProgress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLogoIv = null;
    target.mLoadingTv = null;
    target.mCancelBtn = null;

    // Dropping the listener releases the target it captured.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
