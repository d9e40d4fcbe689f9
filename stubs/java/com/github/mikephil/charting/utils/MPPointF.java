// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: a point or offset in pixels.
package com.github.mikephil.charting.utils;

/** A pair of pixel values; markers return one from getOffset to place themselves. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
