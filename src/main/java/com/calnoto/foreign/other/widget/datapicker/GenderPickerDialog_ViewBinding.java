package com.calnoto.foreign.other.widget.datapicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

/**
 * The confirm click handler calls the target's onConfirm method.
 */
public class GenderPickerDialog_ViewBinding extends BaseDataPickerDialog_ViewBinding {
  /**
   * The bound target, cleared on unbind.
   */
  private GenderPickerDialog target;

  private View confirmBtnView;

  public GenderPickerDialog_ViewBinding(final GenderPickerDialog target, View source) {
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
    // If the bindings were already cleared, this check throws.
    GenderPickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    super.unbind();
  }
}
