// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: the value a chart shows as selected.
package com.github.mikephil.charting.highlight;

/**
 * A selected value: its x, the y the marker points at, the index of its data set in the chart data,
 * and for a stacked bar the stack part (-1 for the whole bar).
 */
public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;
    private final int stackIndex;

    public Highlight(float x, float y, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }

    /** Whether both name the same value (the marker's y does not count). */
    public boolean equalTo(Highlight other) {
        return other != null && other.x == x && other.dataSetIndex == dataSetIndex
                && other.stackIndex == stackIndex;
    }

    @Override
    public String toString() {
        return "Highlight(x=" + x + ", y=" + y + ", dataSetIndex=" + dataSetIndex + ", stackIndex=" + stackIndex + ")";
    }
}
