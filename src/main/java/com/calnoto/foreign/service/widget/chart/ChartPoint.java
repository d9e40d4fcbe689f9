/*
 * Holds a plotted point's screen position, the position it was created at, and the record it
 * shows.
 */
package com.calnoto.foreign.service.widget.chart;

import chart2.ChartRecord;

public class ChartPoint {
    public float x;
    public float y;
    public float originX;
    public float originY;

    public ChartRecord value;

    public ChartPoint(float x, float y) {
        this.x = x;
        this.y = y;
        this.originX = x;
        this.originY = y;
    }
}
