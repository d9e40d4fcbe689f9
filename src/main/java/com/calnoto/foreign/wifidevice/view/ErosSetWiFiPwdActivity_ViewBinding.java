package com.calnoto.foreign.wifidevice.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

/**
 * Binds ErosSetWiFiPwdActivity's inputs, guide views and two click targets; missing required ids
 * throw at construction.
 */
public class ErosSetWiFiPwdActivity_ViewBinding implements Unbinder {
  private ErosSetWiFiPwdActivity target;

  /**
   * Held for unbind; toBleDeviceLly has no matching field on the target, so this is the only
   * reference to it.
   */
  private View nextBtnView;
  private View toBleDeviceLlyView;

  public ErosSetWiFiPwdActivity_ViewBinding(final ErosSetWiFiPwdActivity target, View source) {
    this.target = target;

    View view;
    target.wifiNameEt = Utils.findRequiredViewAsType(source, R.id.wifiNameEt, "field 'wifiNameEt'", EditTextWithClear.class);
    target.wifiPasswordEt = Utils.findRequiredViewAsType(source, R.id.wifiPasswordEt, "field 'wifiPasswordEt'", EditTextWithClear.class);
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'nextClick'");
    target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextClick();
      }
    });
    target.wifiGuide = Utils.findRequiredViewAsType(source, R.id.wifiGuide, "field 'wifiGuide'", LinearLayout.class);
    target.connectWifi = Utils.findRequiredViewAsType(source, R.id.connectWifi, "field 'connectWifi'", LinearLayout.class);
    target.toBleDeviceTv = Utils.findRequiredViewAsType(source, R.id.toBleDeviceTv, "field 'toBleDeviceTv'", TextView.class);
    target.guideOpenIv = Utils.findRequiredViewAsType(source, R.id.guideOpenIv, "field 'guideOpenIv'", ImageView.class);
    target.guideFlashIv = Utils.findRequiredViewAsType(source, R.id.guideFlashIv, "field 'guideFlashIv'", ImageView.class);
    // Only a click handler is bound here, the view itself is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.toBleDeviceLly, "method 'onClickToBleDevice'");
    toBleDeviceLlyView = view;
    // Debounced so a burst of taps triggers onClickToBleDevice once per handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToBleDevice();
      }
    });
  }

  @Override
  public void unbind() {
    ErosSetWiFiPwdActivity target = this.target;
    // Unbinding twice throws; the target must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiNameEt = null;
    target.wifiPasswordEt = null;
    target.nextBtn = null;
    target.wifiGuide = null;
    target.connectWifi = null;
    target.toBleDeviceTv = null;
    target.guideOpenIv = null;
    target.guideFlashIv = null;

    // Detaching listeners drops their captured reference to the activity after the bindings are
    // cleared.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    toBleDeviceLlyView.setOnClickListener(null);
    toBleDeviceLlyView = null;
  }
}
