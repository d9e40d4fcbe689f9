/*
 * Shows a two-column time picker built on BaseDataPickerDialog and reports the chosen hour and
 * minute to a listener. The nested builder collects a listener, a start time and a twelve-hour
 * flag. Its build method creates the dialog, copies themeColor and the listener onto it, describes
 * an hour column of 0 to 23 and a minute column of 0 to 59, and hands both columns to initPickers.
 * Confirming through onConfirm or through the confirmBtn click calls the listener when one is set,
 * then always dismisses.
 */
package com.calnoto.foreign.other.widget.datapicker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.dravanex.calnoto.R;

import lib.core.app.utils.display.DensityUtils;

public class TimePickerDialog extends BaseDataPickerDialog {
    /**
     * Builds a horizontal row 30dp high, with 25dp side margins, a 20dp top margin and a 1dp
     * rounded outline in themeColor; themeColor has to be assigned before this runs, which build
     * does.
     */
    void setupLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(30f));
        params.leftMargin = DensityUtils.dpToPx(25f);
        params.rightMargin = DensityUtils.dpToPx(25f);
        params.topMargin = DensityUtils.dpToPx(20f);
        layout.setLayoutParams(params);
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(DensityUtils.dpToPx(1f), themeColor);
        bg.setCornerRadius(DensityUtils.dpToPx(5f));
        layout.setBackground(bg);
    }

    @Override
    public void onConfirm() {
        onConfirmClick();
    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        // With no listener the dialog still closes; value 0 is read as the hour and value 1 as the
        // minute, the order in which build passes the two columns.
        if (listener != null) {
            listener.onTimeSet(getValue(0), getValue(1));
        }
        dismiss();
    }

    TimeSetListener listener;

    public interface TimeSetListener {
        void onTimeSet(int hour, int minute);
    }

    public TimePickerDialog(Context context) {
        super(context);
    }

    public static class TimePickerDialogBuilder extends BaseBuilder<TimePickerDialog> {
        TimeSetListener listener;
        int initialHour = 12;
        int initialMinute = 0;
        /**
         * The defaults give 12:00 with the flag off, so initPickers receives true; setting the
         * flag only flips that argument, and the hour column stays 0 to 23.
         */
        boolean twelveHour = false;

        public TimePickerDialogBuilder setListener(TimeSetListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public TimePickerDialog build() {
            TimePickerDialog timePickerDialog = new TimePickerDialog(context);
            timePickerDialog.themeColor = themeColor;
            timePickerDialog.listener = listener;
            PickerColumn hourCol = new PickerColumn();
            hourCol.max = 23;
            hourCol.initialValue = initialHour;
            hourCol.min = 0;
            PickerColumn minCol = new PickerColumn();
            minCol.max = 59;
            minCol.initialValue = initialMinute;
            minCol.min = 0;
            timePickerDialog.setupLayout();
            timePickerDialog.initPickers(!twelveHour, hourCol, minCol);
            return timePickerDialog;
        }

        /**
         * Stored unchecked; build uses it as the hour column's start even if it lies outside 0 to
         * 23.
         */
        public TimePickerDialogBuilder setInitialHour(int initialHour) {
            this.initialHour = initialHour;
            return this;
        }

        public TimePickerDialogBuilder setInitialMinute(int initialMinute) {
            this.initialMinute = initialMinute;
            return this;
        }

        public TimePickerDialogBuilder setTwelveHour(boolean twelveHour) {
            this.twelveHour = twelveHour;
            return this;
        }

    }

}
