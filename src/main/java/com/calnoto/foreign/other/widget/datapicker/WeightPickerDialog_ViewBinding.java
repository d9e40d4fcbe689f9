/*
 * Binds the confirm button of a WeightPickerDialog after the base picker bindings and routes a
 * debounced click to onConfirm rather than onConfirmClick. unbind releases the button's listener
 * and then defers to the base unbind.
 */
package com.calnoto.foreign.other.widget.datapicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class WeightPickerDialog_ViewBinding extends BaseDataPickerDialog_ViewBinding {
  private WeightPickerDialog target;

  private View confirmBtnView;

  public WeightPickerDialog_ViewBinding(final WeightPickerDialog target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // Fails with an IllegalStateException naming this text if confirmBtn is missing from the
    // source.
    view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'onConfirmClick'");
    confirmBtnView = view;
    // Clicking confirm forwards to the dialog's confirm handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared on unbind, so a second call throws.
    WeightPickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The anonymous listener captures target, so removing it lets the dialog be released.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    super.unbind();
  }
}
