// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: turns an axis position into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Gives the label text for a value on an axis. The app's formatters implement it under one of two
 * names, getFormattedValue or the short a; each name falls back to the other, so an implementation
 * overrides exactly one of them. The axis asks getFormattedValue.
 */
public interface IAxisValueFormatter {

    default String getFormattedValue(float value, AxisBase axis) {
        return a(value, axis);
    }

    default String a(float value, AxisBase axis) {
        return getFormattedValue(value, axis);
    }
}
