/*
 * Adds confirm handling to the base binding. After the base constructor binds the shared views and
 * the cancel button, confirmBtn clicks call onConfirmClick through a debouncing listener. unbind
 * detaches that listener, then lets the base clear its fields; a second unbind throws.
 */
package com.calnoto.foreign.other.widget.datapicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class IntValuePickerDialog_ViewBinding extends BaseDataPickerDialog_ViewBinding {
  /**
   * Cleared on unbind, which is how a repeated call is detected.
   */
  private IntValuePickerDialog target;

  private View confirmBtnView;

  public IntValuePickerDialog_ViewBinding(final IntValuePickerDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'onConfirmClick'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    IntValuePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    super.unbind();
  }
}
