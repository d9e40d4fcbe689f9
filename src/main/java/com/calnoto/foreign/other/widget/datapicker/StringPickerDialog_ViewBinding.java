package com.calnoto.foreign.other.widget.datapicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

/**
 * The confirm click handler throws a NullPointerException instead of calling any method.
 */
public class StringPickerDialog_ViewBinding extends BaseDataPickerDialog_ViewBinding {
  /**
   * This target is never assigned, so it stays null.
   */
  private StringPickerDialog target;

  private View confirmBtnView;

  public StringPickerDialog_ViewBinding(final StringPickerDialog target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'onConfirmClick'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
    // Because target is never set, this check always throws and unbind never reaches the lines
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    super.unbind();
  }
}
