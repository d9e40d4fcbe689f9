package com.calnoto.foreign.wifidevice.wifiview.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnoto.foreign.titlebar.TitleBar;
import com.dravanex.calnoto.R;

/**
 * Binds ErosMatchNetworkActivity's title bar, guide images and button without any click handlers,
 * so unbind only nulls fields.
 */
public class ErosMatchNetworkActivity_ViewBinding implements Unbinder {
  private ErosMatchNetworkActivity target;

  public ErosMatchNetworkActivity_ViewBinding(ErosMatchNetworkActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // Field and id spellings such as bluetooch and frist must stay matched to the layout and
    // activity as written.
    target.mNativeCheckoutBluetooch = Utils.findRequiredViewAsType(source, R.id.native_checkout_bluetooch, "field 'mNativeCheckoutBluetooch'", TextView.class);
    target.mNativeWifiElectronicGuideFrist = Utils.findRequiredViewAsType(source, R.id.native_wifi_electronic_guide_frist, "field 'mNativeWifiElectronicGuideFrist'", ImageView.class);
    target.mNativeWifiElectronicGuideSecond = Utils.findRequiredViewAsType(source, R.id.native_wifi_electronic_guide_second, "field 'mNativeWifiElectronicGuideSecond'", ImageView.class);
    target.mNativeWifiElectronicGuideThird = Utils.findRequiredViewAsType(source, R.id.native_wifi_electronic_guide_third, "field 'mNativeWifiElectronicGuideThird'", ImageView.class);
    target.mNativeWifiElectronicGuideFourth = Utils.findRequiredViewAsType(source, R.id.native_wifi_electronic_guide_fourth, "field 'mNativeWifiElectronicGuideFourth'", ImageView.class);
    target.mMatchNetworkBtn = Utils.findRequiredViewAsType(source, R.id.match_network_btn, "field 'mMatchNetworkBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ErosMatchNetworkActivity target = this.target;
    // Throws on a repeated unbind because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNativeCheckoutBluetooch = null;
    target.mNativeWifiElectronicGuideFrist = null;
    target.mNativeWifiElectronicGuideSecond = null;
    target.mNativeWifiElectronicGuideThird = null;
    target.mNativeWifiElectronicGuideFourth = null;
    target.mMatchNetworkBtn = null;
  }
}
