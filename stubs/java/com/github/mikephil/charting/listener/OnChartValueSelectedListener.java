// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: hears a chart's selection.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Told when a tap selects a value of the chart, and when a tap clears the selection. The app's
 * listeners implement onValueSelected for a selection, and onNothingSelected or onUnbind for a
 * cleared one. The chart calls onValueSelected and onNothingSelected; the latter passes on to
 * onUnbind, so a listener overrides the names it uses.
 */
public interface OnChartValueSelectedListener {

    default void onValueSelected(Entry e, Highlight h) {
    }

    default void onNothingSelected() {
        onUnbind();
    }

    /** The cleared-selection callback under the name SleepChartAdapter gives it. */
    default void onUnbind() {
    }
}
