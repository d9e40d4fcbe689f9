// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: the chart's description part.
package com.github.mikephil.charting.components;

/**
 * The chart's description. The app only ever switches it off (setEnabled(false)) and gives it no text, so
 * the chart has nothing to draw for it.
 */
public class Description extends ComponentBase {
}
