/*
 * Binds the views of an ErosMatchNetworkActivity found under a root view: a TitleBar, a hint text
 * view, four guide images and a match button, all as plain fields with no listeners. unbind clears
 * them and can run only once, throwing IllegalStateException on a second call.
 */
package com.calnoto.foreign.wifidevice.wifiview.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnoto.foreign.titlebar.TitleBar;
import com.dravanex.calnoto.R;

public class ErosMatchNetworkActivity_ViewBinding implements Unbinder {
  private ErosMatchNetworkActivity target;

  /**
   * Every lookup throws, naming the quoted field, if its id is missing under source or the view is
   * not the requested type, so the layout must contain all seven views.
   */
  public ErosMatchNetworkActivity_ViewBinding(ErosMatchNetworkActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // Id spellings such as bluetooch and frist must stay matched to the layout as written.
    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.native_checkout_bluetooch, "field 'hintTextView'", TextView.class);
    target.guideImageOne = Utils.findRequiredViewAsType(source, R.id.native_wifi_electronic_guide_frist, "field 'guideImageOne'", ImageView.class);
    target.guideImageTwo = Utils.findRequiredViewAsType(source, R.id.native_wifi_electronic_guide_second, "field 'guideImageTwo'", ImageView.class);
    target.guideImageThree = Utils.findRequiredViewAsType(source, R.id.native_wifi_electronic_guide_third, "field 'guideImageThree'", ImageView.class);
    target.guideImageFour = Utils.findRequiredViewAsType(source, R.id.native_wifi_electronic_guide_fourth, "field 'guideImageFour'", ImageView.class);
    // This binder attaches no listener to matchButton; it only exposes the Button as a field.
    target.matchButton = Utils.findRequiredViewAsType(source, R.id.match_network_btn, "field 'matchButton'", Button.class);
  }

  @Override
  public void unbind() {
    ErosMatchNetworkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.hintTextView = null;
    target.guideImageOne = null;
    target.guideImageTwo = null;
    target.guideImageThree = null;
    target.guideImageFour = null;
    target.matchButton = null;
  }
}
