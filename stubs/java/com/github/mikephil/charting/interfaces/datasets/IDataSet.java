// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: what a chart reads from any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** The read side of a data set, as the chart views draw and select its entries. */
public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** Index of the entry at exactly x, or -1. */
    int getEntryIndex(float x);

    /** The first colour; a set with one colour is drawn in it throughout. */
    int getColor();

    /** Colour of the entry (or, for lines, the segment starting) at index. */
    int getColor(int index);

    List<Integer> getColors();

    boolean isDrawValuesEnabled();

    boolean isHighlightEnabled();

    /** In dp. */
    float getValueTextSize();

    void setValueTextSize(float size);

    int getValueTextColor();

    int getHighlightColor();

    /** Recomputes the x and y bounds after the entries changed. */
    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
