// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: a line marking one value on an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A line across the chart at one value of its axis, with an optional label.
 */
public class LimitLine extends ComponentBase {

    /** Where the label sits: above the line, at its left or right end. */
    public enum LimitLabelPosition {
        LEFT_TOP, RIGHT_TOP
    }

    private final float limit;
    private final String label;
    private int lineColor = Color.rgb(237, 91, 91);
    private float lineWidth = 2f;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label == null ? "" : label;
    }

    /** Colour of the line. */
    public void setLineColor(int color) {
        lineColor = color;
    }

    /** Width of the line, in dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /** Where the label is drawn. */
    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public int getLineColor() {
        return lineColor;
    }

    /** In dp. */
    public float getLineWidth() {
        return lineWidth;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }
}
