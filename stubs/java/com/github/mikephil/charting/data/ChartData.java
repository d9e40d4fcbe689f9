// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: the data sets a chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sets of one chart and their common bounds.
 */
public class ChartData<S extends IDataSet<? extends Entry>> {

    protected final List<S> mDataSets;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public ChartData(List<S> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<S>() : dataSets;
        calcMinMax();
    }

    /** Number of data sets. */
    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** The data set at index, or null when there is none. */
    public S getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    /** Tells the data its sets' entries changed: the bounds are computed again. */
    public void notifyDataChanged() {
        calcMinMax();
    }

    /** Size of the value texts of every set, in dp. */
    public void setValueTextSize(float size) {
        for (S set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    public List<S> getDataSets() {
        return mDataSets;
    }

    /** Entries over all sets. */
    public int getEntryCount() {
        int count = 0;
        for (S set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** The entry a highlight names, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        S set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        int index = set.getEntryIndex(h.getX());
        return index < 0 ? null : set.getEntryForIndex(index);
    }

    private void calcMinMax() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (S set : mDataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        if (xMin > xMax) {
            xMin = xMax = yMin = yMax = 0f;
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
