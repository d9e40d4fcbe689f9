/*
 * Binds an ErosSetWiFiPwdActivity to its layout. Two EditTextWithClear inputs, the next button,
 * two guide layouts, a text view and two guide images are assigned to fields. The next button and
 * the toBleDeviceLly view get debounced listeners that call onNextClick and goToBleDevice. unbind,
 * allowed only once, nulls the fields and then detaches both listeners through references this
 * binder kept.
 */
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

public class ErosSetWiFiPwdActivity_ViewBinding implements Unbinder {
  private ErosSetWiFiPwdActivity target;

  private View nextBtnView;
  /**
   * This is the only reference to the toBleDeviceLly view: no field on the activity receives it
   * and it is bound solely for its click handler, so unbind needs this reference to detach the
   * listener.
   */
  private View toBleDeviceLlyView;

  public ErosSetWiFiPwdActivity_ViewBinding(final ErosSetWiFiPwdActivity target, View source) {
    this.target = target;

    View view;
    // Both inputs are typed as EditTextWithClear, so the layout's views with these ids must be
    // that class or binding throws.
    target.wifiNameInput = Utils.findRequiredViewAsType(source, R.id.wifiNameEt, "field 'wifiNameInput'", EditTextWithClear.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.wifiPasswordEt, "field 'passwordInput'", EditTextWithClear.class);
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextButton' and method 'onNextClick'");
    target.nextButton = Utils.castView(view, R.id.nextBtn, "field 'nextButton'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    target.wifiGuideLayout = Utils.findRequiredViewAsType(source, R.id.wifiGuide, "field 'wifiGuideLayout'", LinearLayout.class);
    target.connectWifiLayout = Utils.findRequiredViewAsType(source, R.id.connectWifi, "field 'connectWifiLayout'", LinearLayout.class);
    target.toBleDeviceText = Utils.findRequiredViewAsType(source, R.id.toBleDeviceTv, "field 'toBleDeviceText'", TextView.class);
    target.guideOpenImage = Utils.findRequiredViewAsType(source, R.id.guideOpenIv, "field 'guideOpenImage'", ImageView.class);
    target.guideFlashImage = Utils.findRequiredViewAsType(source, R.id.guideFlashIv, "field 'guideFlashImage'", ImageView.class);
    // The description names only the method, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.toBleDeviceLly, "method 'goToBleDevice'");
    toBleDeviceLlyView = view;
    // Debounced so a burst of taps triggers goToBleDevice once per handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToBleDevice();
      }
    });
  }

  @Override
  public void unbind() {
    ErosSetWiFiPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiNameInput = null;
    target.passwordInput = null;
    target.nextButton = null;
    target.wifiGuideLayout = null;
    target.connectWifiLayout = null;
    target.toBleDeviceText = null;
    target.guideOpenImage = null;
    target.guideFlashImage = null;

    // Listeners are removed after the fields are nulled, which works because the views are reached
    // through nextBtnView and toBleDeviceLlyView rather than through the activity.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    toBleDeviceLlyView.setOnClickListener(null);
    toBleDeviceLlyView = null;
  }
}
