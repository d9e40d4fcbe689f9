/*
 * Bottom-sheet dialog base that lays out one column per PickerColumn, each a StringWheelView when
 * the column carries string values or a NumberPicker otherwise, with themed dividers between them.
 * Subclasses call initPickers or setColumns, which copy the builder fields into the display fields
 * and build the views into pickerContainer, while pickerViews keeps them by column index. Picker
 * callbacks find the column by identity in pickerViews and pass its index and new value through
 * onValueSelected to the onColumnChanged hook. With hasAmPm, column 0 shows 12-hour labels and an
 * AM/PM label follows it. Confirm and cancel both just dismiss unless overridden.
 */
package com.calnoto.foreign.other.widget.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoto.foreign.other.widget.numberpicker.NumberPicker;
import com.dravanex.calnoto.R;

import app.ble3.Logger;

import util.DensityUtil;

import java.util.Arrays;

public abstract class BaseDataPickerDialog extends Dialog implements
        NumberPicker.ValueChangedListener, StringWheelView.WheelSelectionListener{
    protected int themeColor;
    protected boolean hasAmPm;
    protected View[] pickerViews;
    protected TextView amPmLabel;
    protected LinearLayout pickerContainer;
    protected LinearLayout dialogContainer;
    protected ViewGroup buttonBar;
    /**
     * Twelve-hour labels indexed by hour 0 to 23: index 0 shows "00", index 12 shows "12" and
     * index 13 shows "01". Only column 0 uses them, and only when hasAmPm is set.
     */
    String[] hourLabels = new String[]{"00","01","02","03","04","05","06","07","08","09","10","11","12","01","02","03","04","05","06","07","08","09","10","11"};

    public BaseDataPickerDialog(Context context) {
        super(context, R.style.pickerDialog);

        setContentView(R.layout.data_picker_base_dialog);

        // Anchors the dialog to the bottom of the screen at full width, with its height following
        // the content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onConfirm();
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelSelection();
            }
        });

        // setupPickers adds the picker views to pickerContainer and paints buttonBar with the
        // theme colour.
        pickerContainer = (LinearLayout) findViewById(R.id.pickerContainer);
        dialogContainer = (LinearLayout) findViewById(R.id.dialogContainer);
        buttonBar = (ViewGroup) findViewById(R.id.buttonBar);

    }

    /**
     * Called when a wheel value changes.
     *
     * @param wheel the wheel
     * @param itemIndex    wheel item index
     * @param item  wheel item value
     * @see StringWheelView
     */
    @Override
    public void onWheelValueChanged(StringWheelView wheel, int itemIndex, String item) {
        // Matches by reference, so the index is the column's position in pickerViews; a wheel not
        // found there is ignored. The item string is dropped and only its index goes on.
        for (int i = 0; i < pickerViews.length; i++) {
            if(pickerViews[i] == wheel) {
                onValueSelected(i, itemIndex);
                break;
            }
        }
    }

    /**
     * Called when a number picker value changes.
     *
     * @param picker the number picker
     * @param oldVal old value
     * @param newVal new value
     * @see NumberPicker
     */
    @Override
    public void onValueChanged(NumberPicker picker, int oldVal, int newVal, EditText editText) {
        for (int i = 0; i < pickerViews.length; i++) {
            if(pickerViews[i] == picker) {
                // Only the NumberPicker built for column 0 has flag 0, because setupPickers sets
                // each flag to its column index, so only the hour column updates the label; for
                // example newVal 13 gives PM.
                if(hasAmPm && amPmLabel != null){
                    if(picker.getFlag() == 0){  //小时时对应的转轮
                        // Hour 12 shows "PM" because values from 12 upward count as PM.
                        amPmLabel.setText(newVal >= 12?"PM":"AM");
                    }
                }
                Logger.logDebug("BaseDataPickerDialog","onValueChange--NumberPicker:"+newVal);
                onValueSelected(i, newVal);
                break;
            }
        }
    }

    /**
     * The picker_line drawable over a themeColor background, so themeColor must be set before
     * setupPickers runs.
     */
    View createDivider(Context context) {
        ImageView v = new ImageView(context);
        v.setImageResource(R.drawable.picker_line);
        v.setBackgroundColor(themeColor);
        return v;
    }

    /**
     * 点击了“确定”按钮
     */
    public void onConfirm() {
        dismiss();
    }


    /**
     * Single path for both picker kinds: newValue is the NumberPicker value or the wheel's
     * selected index.
     */
    protected void onValueSelected(int pickerIndex, int newValue) {
        onColumnChanged(pickerIndex, newValue);
    }

    /**
     * Hook for the builder-made dialogs: which is the column index and item its new value (the
     * selected index for a string wheel).
     */
    protected void onColumnChanged(int which, int item) { }

    /**
     * The theme colour handed over by a BaseBuilder; setColumns paints the pickers with it.
     */
    protected int config;

    /**
     * The columns last shown through setColumns or initPickers.
     */
    protected PickerColumn[] columns;

    protected void setColumnMax(int index, int maxVal) {
        setMaxAt(index, maxVal);
    }

    protected void setColumnMin(int index, int minVal) {
        setMinAt(index, minVal);
    }

    /**
     * Same result as getValue: the NumberPicker value, or the selected index for a string wheel.
     */
    protected int getSelectedValue(int index) {
        return getValueAt(index);
    }

    protected int getValue(int index) {
        return getValueAt(index);
    }

    /**
     * Shows the columns described by value, min, max and unit, replacing any shown before (the
     * height picker calls it again when the unit changes).
     */
    protected void setColumns(PickerColumn... columns) {
        // A non-zero config overrides themeColor; zero keeps whatever themeColor already holds.
        if (config != 0) {
            themeColor = config;
        }
        // Loads each column's current value from value, not initialValue.
        for (PickerColumn c : columns) {
            c.fromShortNames(c.value);
        }
        this.columns = columns;
        // Clearing first lets a second call replace the columns instead of appending to them;
        // setupColumns always builds without AM/PM.
        pickerContainer.removeAllViews();
        setupColumns(columns);
    }

    /**
     * Shows the columns described by initialValue, min, max and unit.
     */
    protected void initPickers(boolean hasAmPm, PickerColumn... columns) {
        // Unlike setColumns, this reads initialValue and does not clear pickerContainer or touch
        // themeColor.
        for (PickerColumn c : columns) {
            c.fromShortNames(c.initialValue);
        }
        this.columns = columns;
        setupPickers(hasAmPm, columns);
    }

    /**
     * Builder of the picker dialogs: the context and theme colour every dialog needs.
     */
    public static abstract class BaseBuilder<D extends BaseDataPickerDialog> {
        protected Context context;
        protected int themeColor;
        protected int config;

        public BaseBuilder<D> setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * The colour is kept both as themeColor and as config, the two names the dialog itself
         * uses.
         */
        public BaseBuilder<D> setTheme(int themeColor) {
            this.themeColor = themeColor;
            this.config = themeColor;
            return this;
        }

        public abstract D build();
    }


    /**
     * 取消按钮被点击了
     */
    public void cancelSelection() {
        this.dismiss();
    }

    /**
     * Has no effect on a string-wheel column, which has no numeric range; pickerViews must already
     * be filled and index within it.
     */
    protected void setMaxAt(int index, int maxVal) {
        if(pickerViews[index] instanceof NumberPicker) {
            ((NumberPicker)pickerViews[index]).setMaxValue(maxVal);
        }
    }

    protected void setMinAt(int index, int minVal) {
        if(pickerViews[index] instanceof NumberPicker) {
            ((NumberPicker)pickerViews[index]).setMinValue(minVal);
        }
    }

    protected int getValueAt(int index) {
        if(pickerViews[index] instanceof NumberPicker) {
            return ((NumberPicker)pickerViews[index]).getValue();
        } else {
            return ((StringWheelView)pickerViews[index]).getSelectedIndex();
        }
    }

    /**
     * Second builder form carrying a single integer value and a context; building the dialog is
     * left to subclasses.
     */
    public static abstract class DialogBuilder<D extends BaseDataPickerDialog> {
        protected int value;
        protected Context context;

        public DialogBuilder() {
        }

        public DialogBuilder withContext(Context context) {
            this.context = context;
            return this;
        }

        public DialogBuilder withValue(int value) {
            this.value = value;
            return this;
        }

        public abstract D build();
    }

    /**
     * Holds each column twice: builders fill value, min, max, initialValue and unit, and
     * fromShortNames copies them into curValue, minValue, maxValue and label, which setupPickers
     * reads. A column becomes a string wheel only when values is set, and then curValue is the
     * selected index.
     */
    protected static class PickerColumn {
        public String label = "";
        public int maxValue;
        public int minValue;
        public int curValue;
        String[] values;

        /**
         * The same column as the builders describe it: current value, range and unit label.
         */
        public int value;
        public int min;
        public int max;
        public int initialValue;
        public String unit;

        public PickerColumn() {
        }

        /**
         * current is value or initialValue depending on the caller; a null unit keeps the earlier
         * label, which starts empty.
         */
        void fromShortNames(int current) {
            curValue = current;
            minValue = min;
            maxValue = max;
            if (unit != null) {
                label = unit;
            }
        }
    }

    protected void setupPickers(boolean hasAmPm, PickerColumn... columns) {
        this.hasAmPm = hasAmPm;
        buttonBar.setBackgroundColor(themeColor);
        // One slot per column in column order, which the listener callbacks and the index-based
        // getters rely on.
        pickerViews = new View[columns.length];
        Context context = getContext();
        // Created before the loop because it is inserted right after column 0, and column 0's
        // setup writes its starting text.
        if(hasAmPm){
            amPmLabel = new TextView(context);
            amPmLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
            amPmLabel.setTextColor(themeColor);
            amPmLabel.setGravity(Gravity.CENTER);
            amPmLabel.setPadding(0,0, DensityUtil.dpToPx(5.0F),0);
            amPmLabel.setText("ssssss");
        }
        for(int i=0; i<columns.length; i++){
            // Every column but the first is preceded by a divider, and with AM/PM the label goes
            // just before the divider ahead of column 1; three columns lay out as hour, label,
            // divider, column 1, divider, column 2.
            if(i!=0) {
                if(hasAmPm&i==1&&amPmLabel!=null){
                    pickerContainer.addView(amPmLabel);
                }
                // Add divider
                pickerContainer.addView(createDivider(context));
            }
            View pickerView;
            final PickerColumn pc = columns[i];
            if(pc.values != null) { //Picker
                StringWheelView picker = new StringWheelView(context);
                picker.setOnWheelViewListener(this);
                picker.setSelectedColor(themeColor);
                picker.setItems(Arrays.asList(pc.values));
                picker.setSelection(pc.curValue);
                pickerView = picker;
            } else {
                NumberPicker picker = new NumberPicker(context);
                // The flag records the column index; onValueChanged looks for flag 0 to find the
                // hour column.
                picker.setFlag(i);
                picker.setFocusable(true);
                picker.setFocusableInTouchMode(true);
                picker.setLabel(pc.label);
                picker.setMaxValue(pc.maxValue);
                picker.setMinValue(pc.minValue);
                picker.setCurValue(pc.curValue);
                // Column 0 shows the 12-hour labels, and the AM/PM text starts from the current
                // hour, e.g. curValue 0 gives AM and 15 gives PM.
                if(hasAmPm && i == 0){
                    picker.setDisplayedValues(hourLabels);
                    amPmLabel.setText(pc.curValue >= 12?"PM":"AM");
                }
                picker.setThemeColor(themeColor);
                picker.setOnValueChangedListener(this);
                picker.setBackgroundID(0);
                pickerView = picker;
            }
            // Width 0 with weight 1 splits the row equally among the columns, each 200dp tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtil.dpToPx(200.0F));
            params.weight = 1;
            pickerView.setLayoutParams(params);
            pickerContainer.addView(pickerView);
            pickerViews[i] = pickerView;
        }

    }
    protected void setupColumns(PickerColumn... columns) {
        setupPickers(false, columns);

    }

}
