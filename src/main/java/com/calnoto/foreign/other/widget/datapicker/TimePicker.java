/*
 * Shows a time-of-day dialog anchored to the bottom of the screen. The Builder collects the
 * context, colour, start time, mode and listener, and the constructor builds the whole view tree
 * from them. The start hour and minute are clamped, then mapped onto the wheels; in 12-hour mode
 * the hour wheel holds hour % 12 and a separate AM/PM wheel holds the half of the day. Pressing OK
 * rebuilds a 0–23 hour through getHour, passes it with the minute to the listener, and dismisses
 * the dialog.
 */
package com.calnoto.foreign.other.widget.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoto.foreign.other.widget.numberpicker.NumberPicker;

import util.DensityUtil;

/**
 * A dialog at the bottom of the screen to pick a time of day: a bar with Cancel and OK in the
 * theme colour over an hour wheel and a minute wheel. In 12-hour mode the hour wheel reads 12, 1
 * ... 11 and a third wheel picks AM or PM. OK reports the hour (always 0 to 23) and the minute to
 * the {@link TimeSetListener} and closes the dialog; Cancel only closes it.
 */
public class TimePicker extends Dialog {

    /** Hears the picked time. */
    public interface TimeSetListener {
        /**
         * hour is the value from getHour, so it is already in 24-hour form even when the dialog
         * shows 12-hour wheels.
         */
        void onTimeSet(int hour, int minute);
    }

    /**
     * Each label's index equals hour % 12, so index 0 reads "12". Midnight and noon both land on
     * index 0 and are told apart only by the AM/PM wheel.
     */
    private static final String[] TWELVE_HOUR_LABELS = {"12", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11"};

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /**
     * This stays null in 24-hour mode; getHour and the layout code test it for null to tell which
     * mode is active.
     */
    private final NumberPicker amPmPicker;
    private final boolean is24Hour;
    private final TimeSetListener listener;

    protected TimePicker(Builder builder) {
        super(builder.context);
        this.is24Hour = builder.is24Hour;
        this.listener = builder.listener;
        Context context = builder.context;
        int themeColor = builder.themeColor;
        // Out-of-range builder values are clamped rather than rejected. For example, setHour(25)
        // starts at 23, setHour(-3) at 0, and setMinute(75) at 59.
        int hour = Math.max(0, Math.min(23, builder.hour));
        int minute = Math.max(0, Math.min(59, builder.minute));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(themeColor);
        TextView cancel = barButton(context, context.getString(android.R.string.cancel));
        TextView confirm = barButton(context, context.getString(android.R.string.ok));
        cancel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        confirm.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Both buttons have zero width and weight 1, so each takes half of the bar. Cancel hugs
        // the left edge and OK the right.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, DensityUtil.dp(48), 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, DensityUtil.dp(48), 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        hourPicker = wheel(context, themeColor);
        minutePicker = wheel(context, themeColor);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setCurValue(minute);
        if (is24Hour) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setCurValue(hour);
            amPmPicker = null;
        } else {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(11);
            hourPicker.setDisplayedValues(TWELVE_HOUR_LABELS);
            // For example, hour 15 gives wheel value 3 (shown as "03") with PM selected. Hour 0
            // gives value 0 (shown as "12") with AM selected.
            hourPicker.setCurValue(hour % 12);
            amPmPicker = wheel(context, themeColor);
            amPmPicker.setMinValue(0);
            amPmPicker.setMaxValue(1);
            amPmPicker.setDisplayedValues(new String[]{"AM", "PM"});
            amPmPicker.setCurValue(hour >= 12 ? 1 : 0);
        }
        // The wheels share the width equally, each with weight 1. Each later wheel gets its own
        // copy of these params.
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(0, DensityUtil.dp(200), 1);
        wheels.addView(hourPicker, wheelParams);
        wheels.addView(minutePicker, new LinearLayout.LayoutParams(wheelParams));
        if (amPmPicker != null) {
            wheels.addView(amPmPicker, new LinearLayout.LayoutParams(wheelParams));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional: without one, OK just closes the dialog like Cancel.
                if (listener != null) {
                    listener.onTimeSet(getHour(), minutePicker.getValue());
                }
                dismiss();
            }
        });

        // The window is stretched to the full screen width and pinned to the bottom, with a white
        // background behind the content.
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView barButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        int padding = DensityUtil.dp(16);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    private static NumberPicker wheel(Context context, int themeColor) {
        NumberPicker picker = new NumberPicker(context);
        picker.setThemeColor(themeColor);
        picker.setBackgroundID(0);
        return picker;
    }

    /** The picked hour, 0 to 23. */
    int getHour() {
        // In 12-hour mode, PM adds 12 to the wheel value. For example, value 11 with PM gives 23,
        // and value 0 with AM gives 0.
        if (amPmPicker == null) {
            return hourPicker.getValue();
        }
        return hourPicker.getValue() + (amPmPicker.getValue() == 1 ? 12 : 0);
    }

    /** Collects the settings and builds the dialog; the default is 12:00, 24-hour. */
    public static class Builder {
        /**
         * This must be set before build: the constructor passes it to Dialog and uses it to create
         * every view and to read the button labels.
         */
        Context context;
        TimeSetListener listener;
        int themeColor = 0xFF66C7F2;
        /**
         * With these defaults the dialog opens at 12:00 in 24-hour mode.
         */
        int hour = 12;
        int minute = 0;
        boolean is24Hour = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOnTimeSetListener(TimeSetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** The hour to start at, 0 to 23. */
        public Builder setHour(int hour) {
            // The value is stored as given; the TimePicker constructor clamps it into 0 to 23.
            this.hour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        public Builder setIs24Hour(boolean is24Hour) {
            this.is24Hour = is24Hour;
            return this;
        }

        public TimePicker build() {
            return new TimePicker(this);
        }
    }
}
