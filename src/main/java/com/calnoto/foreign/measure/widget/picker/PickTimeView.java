/*
 * One Calendar holds the picked moment: showCalendar copies it onto the wheels, and every wheel
 * change goes through onColumnChanged, which rebuilds it from all five wheels and passes its
 * milliseconds to the listener. showColumns only adds and removes wheels, so hidden wheels keep
 * their values and still feed the moment; in TYPE_DATE, for example, the reported time keeps the
 * hour and minute last set.
 */
package com.calnoto.foreign.measure.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnoto.foreign.other.widget.numberpicker.NumberPicker;

import java.util.Calendar;

import util.DensityUtil;

/**
 * Wheels to pick a moment: by its view type, year / month / day ({@link #TYPE_DATE}), year /
 * month / day / hour / minute ({@link #TYPE_DATE_TIME}) or hour / minute ({@link #TYPE_TIME}).
 * The day wheel follows the month (28 to 31 days). Every change the user makes is reported as
 * the picked moment in milliseconds; a moment set in code is not reported.
 */
public class PickTimeView extends LinearLayout {

    /** Hears the picked moment change. */
    public interface OnSelectedChangeListener {
        void onSelected(PickTimeView view, long timeMillis);
    }

    public static final int TYPE_DATE = 1;
    public static final int TYPE_DATE_TIME = 2;
    public static final int TYPE_TIME = 3;

    private static final int FIRST_YEAR = 1970;
    private static final int LAST_YEAR = 2099;

    /**
     * Seconds and milliseconds are always zeroed, in the constructor, setTimeMillis and
     * onColumnChanged, so reported moments fall on a whole minute.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /**
     * A new view shows only the date wheels until setViewType says otherwise.
     */
    private int viewType = TYPE_DATE;
    private OnSelectedChangeListener listener;

    public PickTimeView(Context context) {
        this(context, null);
    }

    public PickTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        yearPicker = column(FIRST_YEAR, LAST_YEAR);
        monthPicker = column(1, 12);
        dayPicker = column(1, 31);
        hourPicker = column(0, 23);
        minutePicker = column(0, 59);
        // One listener serves all five wheels, since any change needs the whole moment rebuilt.
        NumberPicker.ValueChangedListener changed = new NumberPicker.ValueChangedListener() {
            @Override
            public void onValueChanged(NumberPicker picker, int oldVal, int newVal, EditText view) {
                onColumnChanged();
            }
        };
        for (NumberPicker picker : new NumberPicker[]{yearPicker, monthPicker, dayPicker, hourPicker, minutePicker}) {
            picker.setOnValueChangedListener(changed);
        }
        // Wheels are added first, then turned to the current moment, which the constructor takes
        // from Calendar.getInstance().
        showColumns();
        showCalendar();
    }

    private NumberPicker column(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setBackgroundID(0);
        return picker;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    /** Which wheels show: {@link #TYPE_DATE}, {@link #TYPE_DATE_TIME} or {@link #TYPE_TIME}. */
    public void setViewType(int viewType) {
        // The stored moment is left as it is; only which wheels show changes.
        this.viewType = viewType;
        showColumns();
    }

    /** Turns the wheels to the moment timeMillis (to the minute). */
    public void setTimeMillis(long timeMillis) {
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        showCalendar();
    }

    private void showColumns() {
        removeAllViews();
        // Any value other than TYPE_TIME shows the date wheels, so an unknown type such as 0
        // behaves like TYPE_DATE.
        boolean date = viewType != TYPE_TIME;
        boolean time = viewType == TYPE_DATE_TIME || viewType == TYPE_TIME;
        if (date) {
            addColumn(yearPicker, 1.3f);
            addColumn(monthPicker, 1f);
            addColumn(dayPicker, 1f);
        }
        if (time) {
            addColumn(hourPicker, 1f);
            addColumn(minutePicker, 1f);
        }
    }

    private void addColumn(NumberPicker picker, float weight) {
        // Width 0 with a weight splits the row by weights: the year wheel, at 1.3, gets 1.3 / 5.3
        // of it with five wheels shown.
        addView(picker, new LayoutParams(0, DensityUtil.dp(200), weight));
    }

    private void showCalendar() {
        int year = calendar.get(Calendar.YEAR);
        yearPicker.setCurValue(year);
        monthPicker.setCurValue(calendar.get(Calendar.MONTH) + 1);
        // The day wheel's maximum is set before its value, so the 31st of a 31-day month is in
        // range after a shorter month was shown.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setCurValue(calendar.get(Calendar.DAY_OF_MONTH));
        hourPicker.setCurValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setCurValue(calendar.get(Calendar.MINUTE));
    }

    private void onColumnChanged() {
        // A cleared calendar on the 1st of the picked month gives that month's own length: 2024, 2
        // gives 29 and 2023, 2 gives 28.
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMaxValue(days);
        // The day is clamped to the month's length: turning the month to February while the 31st
        // is picked stores the 28th (or the 29th in a leap year). Months are one-based on the
        // wheel and zero-based in Calendar, hence the - 1.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, Math.min(dayPicker.getValue(), days),
                hourPicker.getValue(), minutePicker.getValue(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (listener != null) {
            listener.onSelected(this, calendar.getTimeInMillis());
        }
    }
}
