// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: a vertical axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A vertical axis. Unless its ends are set, it spans the data with room added above (spaceTop, a
 * percentage of the data range) and below (a tenth of the range; none when the data starts at 0).
 */
public class YAxis extends AxisBase {

    private static final float SPACE_BOTTOM_PERCENT = 10f;

    private float spaceTop = 10f;
    private boolean drawZeroLine;
    private int zeroLineColor = Color.GRAY;
    private boolean drawTopYLabelEntry = true;

    public float getSpaceTop() {
        return spaceTop;
    }

    /** Room above the highest value, in percent of the data range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    /** Whether a line is drawn at y = 0. */
    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    /** Whether the topmost label is drawn. */
    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }

    /** Colour of the line at y = 0. */
    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = Math.abs(dataMax) > 0f ? Math.abs(dataMax) : 1f;
        }
        float min = isAxisMinCustom() ? mAxisMinimum
                : (dataMin == 0f ? 0f : dataMin - range * SPACE_BOTTOM_PERCENT / 100f) - getSpaceMin();
        float max = isAxisMaxCustom() ? mAxisMaximum
                : dataMax + range * spaceTop / 100f + getSpaceMax();
        setRange(min, max);
    }
}
