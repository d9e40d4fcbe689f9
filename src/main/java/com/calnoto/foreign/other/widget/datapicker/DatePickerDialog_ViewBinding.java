/*
 * Adds the date dialog's confirm wiring on top of the base binding. The base constructor runs
 * first, then confirmBtn clicks call onConfirmClick through a debouncing listener. unbind detaches
 * this listener before the base clears its fields, and throws IllegalStateException on a second
 * call.
 */
package com.calnoto.foreign.other.widget.datapicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class DatePickerDialog_ViewBinding extends BaseDataPickerDialog_ViewBinding {
  private DatePickerDialog target;

  private View confirmBtnView;

  public DatePickerDialog_ViewBinding(final DatePickerDialog target, View source) {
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
    DatePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    super.unbind();
  }
}
