// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: what a bar chart reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** A data set of bars; BarData holds a list of these. */
public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Alpha (0-255) of the highlight drawn over a selected bar. */
    int getHighLightAlpha();

    /** Legend labels of the stack parts, or null. */
    String[] getStackLabels();

    /** Whether any entry is a stacked bar. */
    boolean isStacked();
}
