package com.calnoto.foreign.other.widget.datapicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

/**
 * The confirm click handler calls onConfirm on the target.
 */
public class StringPickerDialog_ViewBinding extends BaseDataPickerDialog_ViewBinding {
  /**
   * The bound target; cleared on unbind.
   */
  private StringPickerDialog target;

  private View confirmBtnView;

  public StringPickerDialog_ViewBinding(final StringPickerDialog target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'onConfirmClick'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    // Once target has been cleared, this check throws on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    super.unbind();
  }
}
