/*
 * Height picker showing either one centimetre column or feet and inches columns, with the unit
 * column always last. Picking another unit converts the current selection through UnitConverter
 * and swaps the column set. Confirming passes columns 0 and 1 to the listener. The defaults, the
 * unit and the unit column are static, so Builder setters and every conversion carry over to later
 * dialogs.
 */
package com.calnoto.foreign.other.widget.datapicker;

import android.content.Context;

import butterknife.OnClick;

import com.dravanex.calnoto.R;

import base.core.app.data.util.unit.UnitConverter;

public class HeightPickerDialog extends heightDataPickerDialog {

    OnHeightSelectedListener listener;

    /**
     * Static and rewritten on each unit switch, so a new dialog starts from the last converted
     * height unless the builder sets it again.
     */
    static int defaultHeight = 165;
    static int defaultFeet = 3;
    static int defaultInches = 11;

    /**
     * In build, any value other than "cm" selects inches, and null makes build throw.
     */
    static String unit = "cm"; // cm or inch

    com.calnoto.foreign.other.widget.datapicker.HeightPickerColumn[] imperialColumns;
    com.calnoto.foreign.other.widget.datapicker.HeightPickerColumn heightColumn;
    static com.calnoto.foreign.other.widget.datapicker.HeightPickerColumn unitColumn;

    public interface OnHeightSelectedListener {
        void onHeightSelected(int first, int second);
    }

    public HeightPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onColumnChanged(int which, int item) {
        // Only a change in the last column, the unit, rebuilds the columns; height columns change
        // without side effects here.
        if (which == columns.length -1 ) { // 切换单位时
            unitColumn.value = item;
            if (item == 0) {
                // Switching to cm: columns 0 and 1 still hold feet and inches, so they are
                // converted and rounded before the columns are replaced.
                defaultHeight = UnitConverter.roundToInt(UnitConverter.feetInchesToCm(getSelectedValue(0), getSelectedValue(1)));
                heightColumn.value = defaultHeight;
                setColumns(heightColumn, unitColumn);
            } else {
                // Switching to inch: column 0 still holds centimetres; the returned array gives
                // feet at index 0 and inches at index 1.
                int[] feetInches = UnitConverter.cmToFeetInches(getSelectedValue(0));
                defaultFeet = imperialColumns[0].value = feetInches[0];
                defaultInches = imperialColumns[1].value = feetInches[1];
                setColumns(imperialColumns[0], imperialColumns[1], unitColumn);
            }
        }
    }

    @Override
    public void onConfirm() {
        onConfirmClick();
    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (listener != null) {
            // In cm mode column 1 is the unit column, so second comes from it rather than from a
            // height column.
            int first = getSelectedValue(0);
            int second = getSelectedValue(1);
            listener.onHeightSelected(first, second);
        }
        dismiss();
    }

    /**
     * 身高选择器 builder
     */
    public static class Builder extends com.calnoto.foreign.other.widget.datapicker.HeightBaseBuilder<HeightPickerDialog> {

        HeightPickerDialog.OnHeightSelectedListener listener;
        /**
         * Centimetre column range; feet run 1 to 7 and inches 0 to 11 below.
         */
        int minHeight = 30;
        int maxHeight = 240;

        public HeightPickerDialog.Builder setDefaultHeight(int h) {
            defaultHeight = h;
            return this;
        }

        public HeightPickerDialog.Builder setUnit(String u) {
            unit = u;
            return this;
        }

        public HeightPickerDialog.Builder setDefaultFeetInches(int feet, int inches) {
            defaultFeet = feet;
            defaultInches = inches;
            return this;
        }

        public HeightPickerDialog.Builder setListener(HeightPickerDialog.OnHeightSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public HeightPickerDialog build() {
            HeightPickerDialog dialog = new HeightPickerDialog(context);
            dialog.config = this.config;
            dialog.listener = this.listener;

            com.calnoto.foreign.other.widget.datapicker.HeightPickerColumn cm = new com.calnoto.foreign.other.widget.datapicker.HeightPickerColumn();
            cm.max = maxHeight;
            cm.value = defaultHeight;
            cm.min = minHeight;
            dialog.heightColumn = cm;

            // Static, so building a new dialog replaces the unit column that dialogs built earlier
            // also use in onColumnChanged.
            unitColumn = new com.calnoto.foreign.other.widget.datapicker.HeightPickerColumn(new String[]{"cm", "inch"});
            unitColumn.value = unit.equals("cm") ? 0 : 1;

            com.calnoto.foreign.other.widget.datapicker.HeightPickerColumn feet = new com.calnoto.foreign.other.widget.datapicker.HeightPickerColumn();
            feet.max = 7;
            feet.value = defaultFeet;
            feet.min = 1;
            feet.unit = "'";

            com.calnoto.foreign.other.widget.datapicker.HeightPickerColumn inches = new com.calnoto.foreign.other.widget.datapicker.HeightPickerColumn();
            inches.max = 11;
            inches.value = defaultInches;
            inches.min = 0;
            inches.unit = "\"";

            dialog.imperialColumns = new com.calnoto.foreign.other.widget.datapicker.HeightPickerColumn[]{feet, inches};

            if (unit.equals("cm")) {
                dialog.setColumns(cm, unitColumn);
            } else {
                dialog.setColumns(feet, inches, unitColumn);
            }
            return dialog;
        }
    }
}
