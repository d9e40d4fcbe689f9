/*
 * Wires the confirmBtn of a TimePickerDialog so that a debounced click calls onConfirmClick, on
 * top of the base picker bindings that the super constructor makes first. unbind clears the
 * target, detaches the click listener and then runs the base unbind, so a second unbind throws
 * IllegalStateException.
 */
package com.calnoto.foreign.other.widget.datapicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class TimePickerDialog_ViewBinding extends BaseDataPickerDialog_ViewBinding {
  private TimePickerDialog target;

  private View confirmBtnView;

  public TimePickerDialog_ViewBinding(final TimePickerDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the source has no confirmBtn; the quoted text only feeds that error message.
    view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'onConfirmClick'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    TimePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    super.unbind();
  }
}
