/*
 * Binds eleven views of an ErosNativeWifiSacleActivity found under a root view to its fields: a
 * TitleBar, four text views, two linear layouts, a small image, a password EditText, a button and
 * an LVCircularRing. No listeners are attached, so unbind only nulls the fields. Because unbind
 * empties target first, calling it twice throws IllegalStateException.
 */
package com.calnoto.foreign.wifidevice.wifiview.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnoto.foreign.titlebar.TitleBar;
import com.calnoto.foreign.wifidevice.widget.LVCircularRing;
import com.dravanex.calnoto.R;

public class ErosNativeWifiSacleActivity_ViewBinding implements Unbinder {
  private ErosNativeWifiSacleActivity target;

  /**
   * Any failed lookup throws and stops binding midway, leaving earlier fields set and later ones
   * null.
   */
  public ErosNativeWifiSacleActivity_ViewBinding(ErosNativeWifiSacleActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.nativeWifiCloseText = Utils.findRequiredViewAsType(source, R.id.native_wifi_close_text, "field 'nativeWifiCloseText'", TextView.class);
    target.nativeWifiClose = Utils.findRequiredViewAsType(source, R.id.native_wifi_close, "field 'nativeWifiClose'", LinearLayout.class);
    target.nativeSmallWifi = Utils.findRequiredViewAsType(source, R.id.native_small_wifi, "field 'nativeSmallWifi'", ImageView.class);
    target.nativeWifiName = Utils.findRequiredViewAsType(source, R.id.native_wifi_name, "field 'nativeWifiName'", TextView.class);
    target.nativeWifiCheckout = Utils.findRequiredViewAsType(source, R.id.native_wifi_checkout, "field 'nativeWifiCheckout'", TextView.class);
    target.nativeWifiPassword = Utils.findRequiredViewAsType(source, R.id.native_wifi_password, "field 'nativeWifiPassword'", EditText.class);
    target.nativeWifiOpen = Utils.findRequiredViewAsType(source, R.id.native_wifi_open, "field 'nativeWifiOpen'", LinearLayout.class);
    target.wifiBtn = Utils.findRequiredViewAsType(source, R.id.wifi_btn, "field 'wifiBtn'", Button.class);
    // The view at native_wifi_progressbar must be an LVCircularRing or a subclass of it, since the
    // cast is checked against that class whatever the field name suggests.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.native_wifi_progressbar, "field 'progressBar'", LVCircularRing.class);
    target.nonSupport5G = Utils.findRequiredViewAsType(source, R.id.native_wifi_nonsupport_5g, "field 'nonSupport5G'", TextView.class);
  }

  @Override
  public void unbind() {
    ErosNativeWifiSacleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes a repeated unbind fail at the null check
    // instead of clearing again.
    this.target = null;

    target.titleBar = null;
    target.nativeWifiCloseText = null;
    target.nativeWifiClose = null;
    target.nativeSmallWifi = null;
    target.nativeWifiName = null;
    target.nativeWifiCheckout = null;
    target.nativeWifiPassword = null;
    target.nativeWifiOpen = null;
    target.wifiBtn = null;
    target.progressBar = null;
    target.nonSupport5G = null;
  }
}
