/*
 * Binds an ErosPairNetActivity to views found under a root view. Two buttons get debounced click
 * listeners that call resetPairClick and modifyClick, and a layout, three text views and an
 * LVCircularRing are assigned to fields. The binder keeps its own references to the two clicked
 * views so unbind can detach their listeners after the activity's fields are nulled. unbind may
 * run only once, since a second call finds target null and throws.
 */
package com.calnoto.foreign.wifidevice.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.wifidevice.widget.LVCircularRing;
import com.dravanex.calnoto.R;

public class ErosPairNetActivity_ViewBinding implements Unbinder {
  private ErosPairNetActivity target;

  /**
   * Held apart from the target's fields because unbind nulls those first and still needs these
   * views to remove the listeners.
   */
  private View resetConnectBtnView;
  private View modifyPwdBtnView;

  public ErosPairNetActivity_ViewBinding(final ErosPairNetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are separate steps so the untyped view can also carry the
    // click listener; a missing id or a non-Button view fails here with the quoted description.
    view = Utils.findRequiredView(source, R.id.resetConnectBtn, "field 'resetConnectBtn' and method 'resetPairClick'");
    target.resetConnectBtn = Utils.castView(view, R.id.resetConnectBtn, "field 'resetConnectBtn'", Button.class);
    resetConnectBtnView = view;
    // The anonymous listener captures target, so the activity stays reachable from the button
    // until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetPairClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.modifyPwdBtn, "field 'modifyPwdBtn' and method 'modifyClick'");
    target.modifyPwdBtn = Utils.castView(view, R.id.modifyPwdBtn, "field 'modifyPwdBtn'", Button.class);
    modifyPwdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyClick();
      }
    });
    target.resetConnectLy = Utils.findRequiredViewAsType(source, R.id.resetConnectLy, "field 'resetConnectLy'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.wifiName, "field 'name'", TextView.class);
    target.judgeHasMac = Utils.findRequiredViewAsType(source, R.id.judgeHasMac, "field 'judgeHasMac'", TextView.class);
    target.wifiStatusTv = Utils.findRequiredViewAsType(source, R.id.wifiStatusTv, "field 'wifiStatusTv'", TextView.class);
    target.lvCircularRing = Utils.findRequiredViewAsType(source, R.id.lvCircularRing, "field 'lvCircularRing'", LVCircularRing.class);
  }

  @Override
  public void unbind() {
    ErosPairNetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetConnectBtn = null;
    target.modifyPwdBtn = null;
    target.resetConnectLy = null;
    target.name = null;
    target.judgeHasMac = null;
    target.wifiStatusTv = null;
    target.lvCircularRing = null;

    resetConnectBtnView.setOnClickListener(null);
    resetConnectBtnView = null;
    modifyPwdBtnView.setOnClickListener(null);
    modifyPwdBtnView = null;
  }
}
