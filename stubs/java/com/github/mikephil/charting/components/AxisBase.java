// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: what the x axis and the y axes share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis: its range (from the data unless set), where its labels go, how they read, and its limit
 * lines.
 */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private int gridColor = Color.GRAY;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLimitLinesBehindData;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private boolean forceLabels;
    private float spaceMin;
    private float spaceMax;
    private boolean customAxisMin;
    private boolean customAxisMax;
    /** The range in use: the set bounds, or the ones computed from the data at the last draw. */
    protected float mAxisMinimum;
    protected float mAxisMaximum;
    private float[] labelValues = new float[0];

    // ---- range ----

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /** Fixes the lower end of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        customAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Fixes the upper end of the axis instead of taking it from the data. */
    public void setAxisMaximum(float max) {
        customAxisMax = true;
        mAxisMaximum = max;
    }

    /** Extra room, in axis units, below the lowest data value. */
    public void setSpaceMin(float space) {
        spaceMin = space;
    }

    /** Extra room, in axis units, above the highest data value. */
    public void setSpaceMax(float space) {
        spaceMax = space;
    }

    /**
     * Sets the range in use from the data bounds: fixed ends stay, the others take the data bound
     * and the extra room. An empty range is widened by one so positions can still be computed.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? mAxisMinimum : dataMin - spaceMin;
        float max = customAxisMax ? mAxisMaximum : dataMax + spaceMax;
        setRange(min, max);
    }

    protected void setRange(float min, float max) {
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }

    protected boolean isAxisMinCustom() {
        return customAxisMin;
    }

    protected boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    protected float getSpaceMin() {
        return spaceMin;
    }

    protected float getSpaceMax() {
        return spaceMax;
    }

    // ---- labels ----

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Smallest step between labels, once granularity is on. Setting it turns it on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    /** Whether the smallest step between labels applies. */
    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** About how many labels the axis gets; the step is rounded to 1, 2 or 5 times a power of ten. */
    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** How many labels the axis gets; forced means exactly that many, evenly spaced. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(1, count);
        forceLabels = force;
    }

    /** The label text for a value: the formatter's, or the plain number. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            String text = valueFormatter.getFormattedValue(value, this);
            return text == null ? "" : text;
        }
        return Utils.formatNumber(value);
    }

    /** Works out the label positions over the range in use. */
    public void computeLabels() {
        float min = mAxisMinimum;
        float max = mAxisMaximum;
        double range = max - min;
        if (range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            labelValues = new float[]{min};
            return;
        }
        if (forceLabels) {
            int count = labelCount;
            labelValues = new float[count];
            double step = count > 1 ? range / (count - 1) : 0;
            for (int n = 0; n < count; n++) {
                labelValues[n] = (float) (min + n * step);
            }
            return;
        }
        double step = roundStep(range / labelCount);
        if (granularityEnabled && step < granularity) {
            step = granularity;
        }
        double first = Math.ceil(min / step) * step;
        List<Float> values = new ArrayList<>();
        for (double v = first; v <= max + step * 1e-6 && values.size() <= 10000; v += step) {
            // avoid "-0" labels
            values.add(Math.abs(v) < step * 1e-6 ? 0f : (float) v);
        }
        labelValues = new float[values.size()];
        for (int n = 0; n < labelValues.length; n++) {
            labelValues[n] = values.get(n);
        }
    }

    /** Rounds a step up to 1, 2 or 5 times a power of ten. */
    private static double roundStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double nice = norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10;
        return nice * magnitude;
    }

    public float[] getLabelValues() {
        return labelValues;
    }

    // ---- lines ----

    /** Colour of the grid lines. */
    public void setGridColor(int color) {
        gridColor = color;
    }

    /** Width of the axis line, in dp. */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    /** Whether the axis line is drawn along the content area. */
    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Whether a grid line is drawn at each label. */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Whether limit lines are drawn behind the data instead of over it. */
    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** In dp. */
    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }

    // ---- limit lines ----

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
