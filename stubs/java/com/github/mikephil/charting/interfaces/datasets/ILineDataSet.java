// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: what a line chart reads from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

/** A data set drawn as a line; LineData holds a list of these. */
public interface ILineDataSet extends IDataSet<Entry> {

    /** In dp. */
    float getLineWidth();

    boolean isDrawFilledEnabled();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    boolean isVerticalHighlightIndicatorEnabled();

    boolean isHorizontalHighlightIndicatorEnabled();

    /** In dp. */
    float getHighlightLineWidth();

    /** Dash pattern of the highlight lines, or null for solid lines. */
    DashPathEffect getDashPathEffectHighlight();
}
