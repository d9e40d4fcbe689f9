/*
 * Connects a BaseDataPickerDialog to its layout. The constructor looks up the picker container,
 * confirm button, dialog container and button bar by ID and stores them in the dialog's fields. It
 * also routes cancel-button clicks to onCancelClick through a debouncing listener. Subclass
 * bindings run this constructor first and call this unbind last.
 */
package com.calnoto.foreign.other.widget.datapicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class BaseDataPickerDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected and rejected.
   */
  private BaseDataPickerDialog target;

  private View cancelBtnView;

  public BaseDataPickerDialog_ViewBinding(final BaseDataPickerDialog target, View source) {
    this.target = target;

    View view;
    target.pickerContainer = Utils.findRequiredViewAsType(source, R.id.pickerContainer, "field 'pickerContainer'", LinearLayout.class);
    // The confirm button view is stored as birthdayBtn; subclass bindings look up this same ID
    // again to attach their own confirm handler.
    target.birthdayBtn = Utils.findRequiredViewAsType(source, R.id.confirmBtn, "field 'birthdayBtn'", Button.class);
    target.dialogContainer = Utils.findRequiredViewAsType(source, R.id.dialogContainer, "field 'dialogContainer'", LinearLayout.class);
    target.buttonBar = Utils.findRequiredViewAsType(source, R.id.buttonBar, "field 'buttonBar'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'onCancelClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseDataPickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerContainer = null;
    target.birthdayBtn = null;
    target.dialogContainer = null;
    target.buttonBar = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
