// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: settings shared by axes, legend and limit lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Whether a chart part is shown, and its text colour, text size and offsets.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private float xOffset = 5f;
    private float yOffset = 5f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Colour of this part's text. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** Size of this part's text, in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    /** Horizontal gap, in dp, between this part's labels and what they label. */
    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public int getTextColor() {
        return textColor;
    }

    /** In dp. */
    public float getTextSize() {
        return textSize;
    }

    /** In dp. */
    public float getXOffset() {
        return xOffset;
    }

    /** In dp. */
    public float getYOffset() {
        return yOffset;
    }
}
