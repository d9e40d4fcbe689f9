/*
 * A height dialog that switches between one centimetre column and feet and inches columns, with
 * the unit column always last. The unit, the last cm height, the last feet/inches and the unit
 * column are static. Builders write these values and unit switches update them, so each later
 * dialog starts from them. Changing the unit converts the shown values and rebuilds the columns
 * through addPickers. confirm hands the first two column values to the listener.
 */
package app.picker2;

import android.content.Context;
import android.view.View;

import com.dravanex.calnoto.R;

import util.MathUtil;

/**
 * Height picker for height and unit preferences
 */
public class HeightPickerDialog extends BasePickerDialog {
    /**
     * Any value other than "cm" makes build start in feet and inches.
     */
    static String unit = "cm";
    static int defaultHeight = 165;

    static int lastFeet = 3;
    static int lastInches = 11;

    /**
     * Shared by every instance and replaced on each build; onColumnChanged keeps its value in step
     * with the picker.
     */
    static PickerColumn unitColumn;
    PickerColumn heightColumn;
    PickerColumn[] imperialColumns;

    OnValuesSelectedListener listener;

    public HeightPickerDialog(Context context) {
        super(context);
        // Replaces the base confirm action so confirming reports values before dismissing.
        findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Callback for onChanged of pickers
     * @param position the picker position
     * @param value the new value
     */
    @Override
    protected void onColumnChanged(int position, int value) {
        // The unit is the last column. Its position is 1 in cm mode (two columns) and 2 in
        // imperial mode (three columns).
        if (position == pickers.length - 1) { //UnitPicker changed
            unitColumn.value = value;
            if (value == 0) { //cm
                // Reads feet and inches from the columns still on screen before addPickers
                // replaces them, then rounds to a whole centimetre.
                int cmValue = MathUtil.roundToInt(MathUtil.feetInchToCm(getValue2(0), getValue2(1)));
                defaultHeight = cmValue;
                heightColumn.value = cmValue;
                addPickers(heightColumn, unitColumn);
            } else {
                // Reads the cm column still shown; element 0 is used as feet and element 1 as
                // inches.
                int[] feetInches = MathUtil.cmToFeetInch(getValue2(0));
                lastFeet = imperialColumns[0].value = feetInches[0];
                lastInches = imperialColumns[1].value = feetInches[1];
                addPickers(imperialColumns[0], imperialColumns[1], unitColumn);
            }
        }
    }

    /**
     * Triggers listeners and dialog dismiss
     */
    public void confirm() {
        if (listener != null) {
            // In cm mode this gives (centimetres, 0), because column 1 is the unit index. In
            // imperial mode it gives (feet, inches).
            int value2 = getValue2(0);
            int value21 = getValue2(1);
            listener.onValuesSelected(value2, value21);
        }
        dismiss();
    }

    public interface OnValuesSelectedListener {
        /**
         * Receives the values of the first two pickers
         * @param value1 value of the first picker
         * @param value2 value of the second picker
         */
        public void onValuesSelected(int value1, int value2);
    }

    public static class HeightPickerBuilder extends BasePickerDialog.BaseBuilder<HeightPickerDialog> {
        OnValuesSelectedListener listener;

        /**
         * Default cm range is 30 to 240; no setter is shown for it.
         */
        int maxCmValue = 240;
        int minCmValue = 30;

        @Override
        public HeightPickerDialog build() {
            HeightPickerDialog dialog = new HeightPickerDialog(context);
            dialog.color = theme;
            dialog.listener = listener;
            PickerColumn cmPicker = new PickerColumn();
            cmPicker.max = maxCmValue;
            cmPicker.value = defaultHeight;
            cmPicker.min = minCmValue;
            dialog.heightColumn = cmPicker;
            // Item index 0 is cm and 1 is inch, matching the value tested in onColumnChanged.
            unitColumn = new PickerColumn(new String[]{"cm", "inch"});
            unitColumn.value = unit.equals("cm") ? 0 : 1;
            PickerColumn feetPicker = new PickerColumn();
            // Feet range from 1 to 7 and inches from 0 to 11.
            feetPicker.max = 7;
            feetPicker.value = lastFeet;
            feetPicker.min = 1;
            feetPicker.label = "'";
            PickerColumn inchesPicker = new PickerColumn();
            inchesPicker.max = 11;
            inchesPicker.value = lastInches;
            inchesPicker.min = 0;
            inchesPicker.label = "\"";
            dialog.imperialColumns = new PickerColumn[]{feetPicker, inchesPicker};
            if (unit.equals("cm"))
                dialog.addPickers(cmPicker, unitColumn);
            else
                dialog.addPickers(feetPicker, inchesPicker, unitColumn);
            return dialog;
        }

        public HeightPickerBuilder setDefaultHeight(int defaultHeight) {
            // Writes the static field, so it affects every dialog built afterwards, not only this
            // builder's.
            HeightPickerDialog.defaultHeight = defaultHeight;
            return this;
        }

        public HeightPickerBuilder setUnit(String unit) {
            HeightPickerDialog.unit = unit;
            return this;
        }

        public HeightPickerBuilder setLastValue(int feet, int inches) {
            HeightPickerDialog.lastFeet = feet;
            HeightPickerDialog.lastInches = inches;
            return this;
        }

        public HeightPickerBuilder setListener(OnValuesSelectedListener listener) {
            this.listener = listener;
            return this;
        }
    }


    /**
     * The height picker builder under the name the user edit screen uses.
     */
    public static class Builder extends HeightPickerBuilder {
        @Override
        public Builder setListener(OnValuesSelectedListener listener) {
            super.setListener(listener);
            return this;
        }
    }
}
