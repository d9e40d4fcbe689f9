/*
 * Single-column integer picker. The Builder creates one column from its min, max, value and unit,
 * and confirming passes column 0's selection to the listener, if set, then dismisses.
 */
package com.calnoto.foreign.other.widget.datapicker;

import android.content.Context;

import butterknife.OnClick;

import com.dravanex.calnoto.R;

public class IntValuePickerDialog extends BaseDataPickerDialog {

    IntValuePickerDialog.OnValueSelectedListener listener;

    public interface OnValueSelectedListener {
        void onValueSelected(int value);
    }

    public IntValuePickerDialog(Context context) {
        super(context);
    }

    @Override
    public void onConfirm() {
        // A direct onConfirm call and a confirm-button click follow the same path.
        onConfirmClick();
    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (listener != null) {
            int value = getSelectedValue(0);
            listener.onValueSelected(value);
        }
        // Runs whether or not a listener is set.
        dismiss();
    }

    /**
     * 数值选择器 builder
     */
    public static class Builder extends BaseBuilder<IntValuePickerDialog> {

        IntValuePickerDialog.OnValueSelectedListener listener;
        /**
         * The defaults give a range of 30 to 150 starting at 65. build copies the values into the
         * column as given, without checking that value lies between min and max.
         */
        int maxValue = 150, minValue = 30, value = 65;
        /**
         * Copied as the column's unit; no setter here changes it, so it stays empty.
         */
        String unit = "";

        public IntValuePickerDialog.Builder setListener(IntValuePickerDialog.OnValueSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public IntValuePickerDialog.Builder setValue(int value) {
            this.value = value;
            return this;
        }

        public IntValuePickerDialog.Builder setMaxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public IntValuePickerDialog.Builder setMinValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        @Override
        public IntValuePickerDialog build() {
            IntValuePickerDialog dialog = new IntValuePickerDialog(context);
            dialog.config = this.config;
            dialog.listener = this.listener;

            PickerColumn valueColumn = new PickerColumn();
            valueColumn.unit = unit;
            valueColumn.max = maxValue;
            valueColumn.value = value;
            valueColumn.min = minValue;

            // There is only one column, so getSelectedValue(0) in onConfirmClick reads this value.
            dialog.setColumns(valueColumn);
            return dialog;
        }
    }
}
