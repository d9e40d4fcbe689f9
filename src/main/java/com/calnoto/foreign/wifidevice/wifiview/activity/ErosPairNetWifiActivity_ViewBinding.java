/*
 * Binds an ErosPairNetWifiActivity to its layout. A TitleBar, four text views, two layouts, a
 * failure image and a ProgressWheel are assigned to fields. The pair_net_again button gets a
 * debounced listener that calls onViewClicked with the clicked view. unbind, allowed once, nulls
 * the fields and then detaches that listener through the view reference this binder kept.
 */
package com.calnoto.foreign.wifidevice.wifiview.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.titlebar.TitleBar;
import com.calnoto.foreign.wifidevice.wifiview.widget.ProgressWheel;
import com.dravanex.calnoto.R;

public class ErosPairNetWifiActivity_ViewBinding implements Unbinder {
  private ErosPairNetWifiActivity target;

  /**
   * Kept here because unbind nulls mPairNetAgain before it removes the listener.
   */
  private View pairNetAgainView;

  public ErosPairNetWifiActivity_ViewBinding(final ErosPairNetWifiActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mWifiStatusTv = Utils.findRequiredViewAsType(source, R.id.wifiStatusTv, "field 'mWifiStatusTv'", TextView.class);
    target.mCurWifiName = Utils.findRequiredViewAsType(source, R.id.curwifiName, "field 'mCurWifiName'", TextView.class);
    target.mResetConnectLy = Utils.findRequiredViewAsType(source, R.id.resetConnectLy, "field 'mResetConnectLy'", LinearLayout.class);
    target.mCheckNow = Utils.findRequiredViewAsType(source, R.id.check_now, "field 'mCheckNow'", TextView.class);
    target.mPairNetFailedHint = Utils.findRequiredViewAsType(source, R.id.pair_net_failed_hint, "field 'mPairNetFailedHint'", LinearLayout.class);
    // Looked up untyped first so the same view can receive the listener, then cast to Button;
    // either step throws with the quoted description on a missing id or a wrong class.
    view = Utils.findRequiredView(source, R.id.pair_net_again, "field 'mPairNetAgain' and method 'onViewClicked'");
    target.mPairNetAgain = Utils.castView(view, R.id.pair_net_again, "field 'mPairNetAgain'", Button.class);
    pairNetAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets onViewClicked tell which view was tapped; in this binder it is only ever
        // the pair_net_again button.
        target.onViewClicked(v);
      }
    });
    target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progressBarThree, "field 'mProgressWheel'", ProgressWheel.class);
    target.mWifiPairFailIv = Utils.findRequiredViewAsType(source, R.id.wifi_pair_fail_iv, "field 'mWifiPairFailIv'", ImageView.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mProgressText'", TextView.class);
  }

  @Override
  public void unbind() {
    ErosPairNetWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mWifiStatusTv = null;
    target.mCurWifiName = null;
    target.mResetConnectLy = null;
    target.mCheckNow = null;
    target.mPairNetFailedHint = null;
    target.mPairNetAgain = null;
    target.mProgressWheel = null;
    target.mWifiPairFailIv = null;
    target.mProgressText = null;

    // Removing the listener also drops the listener's captured reference to the activity.
    pairNetAgainView.setOnClickListener(null);
    pairNetAgainView = null;
  }
}
