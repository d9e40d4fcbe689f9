// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: the key of colours and labels.
package com.github.mikephil.charting.components;

/**
 * The legend: one coloured square and label per labelled data set (per stack label for stacked
 * bars).
 */
public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float formSize = 8f;
    private float formToTextSpace = 3f;
    private float xEntrySpace = 6f;

    /** Top or bottom of the chart. */
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    /** Left, centre or right of the chart. */
    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    /** Items in a row or in a column. */
    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /** Whether the legend is drawn over the content area instead of taking room beside it. */
    public void setDrawInside(boolean inside) {
        drawInside = inside;
    }

    /** Size of the coloured squares, in dp. */
    public void setFormSize(float size) {
        formSize = size;
    }

    /** Gap between a square and its label, in dp. */
    public void setFormToTextSpace(float space) {
        formToTextSpace = space;
    }

    /** Gap between items, in dp. */
    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    /** In dp. */
    public float getFormSize() {
        return formSize;
    }

    /** In dp. */
    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    /** In dp. */
    public float getXEntrySpace() {
        return xEntrySpace;
    }
}
