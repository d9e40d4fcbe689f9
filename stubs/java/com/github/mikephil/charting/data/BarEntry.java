// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: one bar, plain or stacked.
package com.github.mikephil.charting.data;

/**
 * A bar at x. A stacked bar holds one value per stack part, drawn from the bottom up in that order;
 * its y is the sum of the parts.
 */
public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals == null ? null : yVals.clone();
    }

    private static float sum(float[] values) {
        float total = 0f;
        if (values != null) {
            for (float v : values) {
                total += v;
            }
        }
        return total;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    /** The stack parts, or null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }

    /** Largest y the bar reaches: the sum of its positive parts. */
    public float getPositiveSum() {
        if (yVals == null) {
            return Math.max(getY(), 0f);
        }
        float total = 0f;
        for (float v : yVals) {
            if (v > 0f) {
                total += v;
            }
        }
        return total;
    }

    /** Smallest y the bar reaches: the sum of its negative parts. */
    public float getNegativeSum() {
        if (yVals == null) {
            return Math.min(getY(), 0f);
        }
        float total = 0f;
        for (float v : yVals) {
            if (v < 0f) {
                total += v;
            }
        }
        return total;
    }
}
