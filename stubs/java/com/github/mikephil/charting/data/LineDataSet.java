// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: a set of points joined by a line.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Points joined in list order. A set with one colour is drawn in it; with several colours each
 * segment takes getColor(index of its first point), which subclasses may override.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private float lineWidth = 2f;
    private boolean drawFilled;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean verticalHighlight = true;
    private boolean horizontalHighlight = true;
    private float highlightLineWidth = 0.5f;
    private DashPathEffect highlightDash;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /** Draws the highlight lines dashed: dash and gap length in dp, and the phase. */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDash = new DashPathEffect(new float[]{
                Utils.convertDpToPixel(lineLength), Utils.convertDpToPixel(spaceLength)}, phase);
    }

    /** Turns both highlight lines (vertical and horizontal) on or off. */
    public void setDrawHighlightIndicators(boolean enabled) {
        verticalHighlight = enabled;
        horizontalHighlight = enabled;
    }

    /** Whether a selected point gets a horizontal highlight line. */
    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        horizontalHighlight = enabled;
    }

    /** Whether a selected point gets a vertical highlight line. */
    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        verticalHighlight = enabled;
    }

    /** Width of the highlight lines, in dp. */
    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    /** Whether the area under the line is filled with the line colour. */
    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    /** Width of the line, in dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /** Whether the point circles have a hole. */
    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** Whether each point is drawn as a circle. */
    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    @Override
    public boolean isVerticalHighlightIndicatorEnabled() {
        return verticalHighlight;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return horizontalHighlight;
    }

    @Override
    public float getHighlightLineWidth() {
        return highlightLineWidth;
    }

    @Override
    public DashPathEffect getDashPathEffectHighlight() {
        return highlightDash;
    }
}
