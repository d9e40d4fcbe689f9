// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: turns an axis position into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Gives the label text for a value on an axis. The axis asks getFormattedValue.
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
