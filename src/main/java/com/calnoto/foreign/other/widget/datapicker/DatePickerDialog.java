/*
 * Year-month-day picker built on three base-picker columns: year at index 0, month at 1 and day at
 * 2. The Builder fills the columns from initial values and narrows them to minDate and maxDate.
 * After that, each column change runs onColumnChanged, which resets the month range when the year
 * moves and the day range whenever anything moves. Confirming turns the three selections into a
 * Date through DateUtils.toDate, passes it to the listener if one is set, and dismisses.
 */
package com.calnoto.foreign.other.widget.datapicker;

import android.content.Context;

import butterknife.OnClick;

import com.dravanex.calnoto.R;

import com.calnoto.foreign.domain.other.data.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends BaseDataPickerDialog {

    DatePickerDialog.OnDateSelectedListener listener;

    /**
     * Optional bounds; either may be null. Only their year, month and day-of-month are read, to
     * narrow the month and day columns when the selection sits in a bound's year or month.
     */
    Date maxDate, minDate;

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    public DatePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onColumnChanged(int which, int item) {
        // Year changed: months span 1..12 except in a bound's year. For example, with maxDate in
        // March 2020, year item 2020 gives maxMonth 3 (Calendar.MONTH is 0-based, hence the +1),
        // while 2019 gives 12.
        if (which == 0) {
            int maxMonth = 12;
            if (maxDate != null) { // 可能需要修正 max month
                Calendar c = Calendar.getInstance();
                c.setTime(maxDate);
                if (item == c.get(Calendar.YEAR)) {
                    maxMonth = c.get(Calendar.MONTH) + 1;
                }
            }
            int minMonth = 1;
            if (minDate != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(minDate);
                if (item == c.get(Calendar.YEAR)) {
                    minMonth = c.get(Calendar.MONTH) + 1;
                }
            }

            setColumnMax(1, maxMonth);
            setColumnMin(1, minMonth);

            // February's length and the bound day both depend on the year, so the day range is
            // recomputed here.
            {
                // 年份改变时, 更新月中日期
                updateDayRange(getSelectedValue(1), 0, item, getSelectedValue(1));
            }
        } else if (which == 1) {
            updateDayRange(item, 0, getSelectedValue(0), item);
        } else if (which == 2) {
            updateDayRange(getSelectedValue(1), 0, getSelectedValue(0), getSelectedValue(1));
        }
    }

    boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years; 1900 is not, being divisible by 100 but
        // not by 400.
        return year % 4 == 0 && year % 100 != 0 || year % 100 == 0 && year % 400 == 0;
    }

    /**
     * Sets the day column's range for a year and month. max starts at the month's length, then a
     * bound replaces max or min when year and item equal that bound's year and month. item is the
     * month compared with the bounds; day is not read.
     */
    public void updateDayRange(int month, int day, int year, int item) {
        int max; // 当前月中日期最大值

        switch (month) {
            case 2:
                max = isLeapYear(year) ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                max = 30;
                break;
            default:
                max = 31;
                break;
        }

        int min = 1;
        if (maxDate != null) {
            // 可能需要修正最大日期
            Calendar c = Calendar.getInstance();
            c.setTime(maxDate);
            if (year == c.get(Calendar.YEAR)
                    && item == c.get(Calendar.MONTH) + 1) {
                max = c.get(Calendar.DAY_OF_MONTH);
            }
        }
        if (minDate != null) {
            // 可能需要修正最小日期
            Calendar c = Calendar.getInstance();
            c.setTime(minDate);
            if (year == c.get(Calendar.YEAR)
                    && item == c.get(Calendar.MONTH) + 1) {
                min = c.get(Calendar.DAY_OF_MONTH);
            }
        }

        // Both ends are written each time, so a range narrowed for a bound month widens again once
        // the selection moves to another month.
        setColumnMin(2, min);
        setColumnMax(2, max);
    }

    @Override
    public void onConfirm() {
        onConfirmClick();
    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (listener != null) {
            Date date = DateUtils.toDate(getSelectedValue(0), getSelectedValue(1),
                    getSelectedValue(2));
            listener.onDateSelected(date);
        }
        // Dismisses whether or not a listener is set.
        dismiss();
    }

    /**
     * 日期选择器 builder
     */
    public static class Builder extends BaseBuilder<DatePickerDialog> {

        /**
         * maxDate starts as DateUtils.currentDate() and minDate as null, so by default only an
         * upper bound applies.
         */
        Date maxDate = DateUtils.currentDate(), minDate;
        DatePickerDialog.OnDateSelectedListener listener;

        int initialYear = 1990;
        int initialMonth = 1;
        int initialDay = 1;

        public Builder setListener(DatePickerDialog.OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog(context);
            dialog.config = this.config;
            dialog.listener = this.listener;

            // 创建时间选择列
            Calendar c = Calendar.getInstance();
            PickerColumn yearColumn = new PickerColumn();
            yearColumn.value = initialYear;
            // The default year range runs from 100 years before the current year up to the current
            // year; a set bound replaces the matching end below.
            yearColumn.min = c.get(Calendar.YEAR) - 100;
            yearColumn.max = c.get(Calendar.YEAR);
            dialog.maxDate = maxDate;
            dialog.minDate = minDate;

            PickerColumn monthColumn = new PickerColumn();
            monthColumn.max = 12;
            monthColumn.value = initialMonth;
            monthColumn.min = 1;

            PickerColumn dayColumn = new PickerColumn();
            dayColumn.max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayColumn.value = initialDay;
            dayColumn.min = 1;

            // Each bound narrows a column only when the column above sits on the bound. For
            // example, with minDate 2000-06-10 and initial year 1990, the year moves to 2000. The
            // month min then becomes 6 and month 1 moves to 6, and the day min becomes 10 and day
            // 1 moves to 10.
            if (this.minDate != null) {
                c.setTime(minDate);
                yearColumn.min = c.get(Calendar.YEAR);
                if (yearColumn.value < yearColumn.min)
                    yearColumn.value = yearColumn.min;

                if (yearColumn.value == yearColumn.min) {
                    monthColumn.min = c.get(Calendar.MONTH) + 1;
                    if (monthColumn.value < monthColumn.min)
                        monthColumn.value = monthColumn.min;

                    if (monthColumn.value == monthColumn.min) {
                        dayColumn.min = c.get(Calendar.DAY_OF_MONTH);
                        if (dayColumn.value < dayColumn.min)
                            dayColumn.value = dayColumn.min;
                    }
                }
            }

            // The year column's max becomes maxDate's year, and a selected year above it is pulled
            // down to it.
            if (this.maxDate != null) {
                c.setTime(maxDate);
                yearColumn.max = c.get(Calendar.YEAR);
                if (yearColumn.value > yearColumn.max)
                    yearColumn.value = yearColumn.max;

                if (yearColumn.value == yearColumn.max) {
                    monthColumn.max = c.get(Calendar.MONTH) + 1;
                    if (monthColumn.value < monthColumn.max)
                        monthColumn.value = monthColumn.max;

                    if (monthColumn.value == monthColumn.max) {
                        dayColumn.max = c.get(Calendar.DAY_OF_MONTH);
                        if (dayColumn.value < dayColumn.max)
                            dayColumn.value = dayColumn.max;
                    }
                }
            }

            dialog.setColumns(yearColumn, monthColumn, dayColumn);
            return dialog;
        }
    }

    /**
     * The date picker builder under the name the retrieve screen uses.
     */
    public static class DatePickerBuilder extends Builder {
    }
}
