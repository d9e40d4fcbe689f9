// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: hears a chart's selection.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Told when a tap selects a value of the chart, and when a tap clears the selection. The app's
 * listeners implement the callbacks under different names: onValueSelected or G for a selection,
 * onNothingSelected, L or onUnbind for a cleared one. The chart calls onValueSelected and
 * onNothingSelected, which pass on to the other names, so a listener overrides the names it uses.
 */
public interface OnChartValueSelectedListener {

    default void onValueSelected(Entry e, Highlight h) {
        G(e, h);
    }

    default void onNothingSelected() {
        L();
    }

    /** The selection callback under its short name. */
    default void G(Entry e, Highlight h) {
    }

    /** The cleared-selection callback under its short name. */
    default void L() {
        onUnbind();
    }

    /** The cleared-selection callback under the name SleepChartAdapter gives it. */
    default void onUnbind() {
    }
}
