/*
 * Declares a ContentDialog subclass whose single, protected constructor passes null to the parent
 * constructor.
 */
package com.calnoto.foreign.main.widget;

import android.widget.FrameLayout;

import com.calnoto.foreign.other.widget.dialog.ContentDialog;

public class UpgradeDialog extends ContentDialog {

  @Override
  protected void initContent(FrameLayout frameParent) {
    throw new AbstractMethodError();
  }

  /**
   * Subclasses and same-package code can call this constructor; it passes no context up to
   * ContentDialog.
   */
  protected UpgradeDialog() {
    super(null);
  }

}
