// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: the area of a chart view that holds the data.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The content area of a chart in view pixels: the view less its padding, the legend and the axis
 * labels. The chart sets it before every draw.
 */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    public boolean hasContent() {
        return contentRect.width() > 0f && contentRect.height() > 0f;
    }
}
