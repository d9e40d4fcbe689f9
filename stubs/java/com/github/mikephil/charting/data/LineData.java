// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: the data of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Line data sets, drawn in list order. */
public class LineData extends ChartData<ILineDataSet> {

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }
}
