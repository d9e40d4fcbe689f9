// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: a bar chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws each entry as a bar centred on its x, BarData's bar width wide, from 0 to its value; a
 * stacked entry as its parts on top of each other in the set's colours. A tap selects the bar
 * under it (or, with full-bar highlighting off, the stack part under it).
 */
public class BarChart extends Chart<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean highlightFullBar;
    private boolean fitBars;
    private final RectF bar = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a grey shadow fills the full height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Whether values are written above the bars (else just inside their tops). */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Whether selecting a stacked bar selects the whole bar rather than one part. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    /** Whether the x axis gets half a bar of room at each end so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    @Override
    protected float getXPadding() {
        return fitBars && mData != null ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected float[] getDataYRange() {
        return new float[]{Math.min(mData.getYMin(), 0f), Math.max(mData.getYMax(), 0f)};
    }

    /** Pixel rectangle of the bar part from y value `from` to `to` at x. */
    private void barRect(float x, float from, float to) {
        float half = mData.getBarWidth() / 2f;
        float min = getAxisLeft().getAxisMinimum();
        float max = getAxisLeft().getAxisMaximum();
        float low = Math.max(min, Math.min(max, Math.min(from, to)));
        float high = Math.max(min, Math.min(max, Math.max(from, to)));
        bar.set(xToPixel(x - half), yToPixel(high), xToPixel(x + half), yToPixel(low));
    }

    private boolean inView(float x) {
        float half = mData.getBarWidth() / 2f;
        RectF c = viewPortHandler.getContentRect();
        return xToPixel(x + half) >= c.left && xToPixel(x - half) <= c.right;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (!inView(e.getX())) {
                    continue;
                }
                if (drawBarShadow) {
                    barRect(e.getX(), 0f, 0f);
                    // The shadow is always this fixed grey, unlike MPAndroidChart, which paints it
                    // in each data set's own bar shadow colour (this grey only by default).
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, c.top, bar.right, c.bottom, paint);
                }
                float[] parts = e.getYVals();
                if (parts == null) {
                    barRect(e.getX(), 0f, e.getY());
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(bar, paint);
                } else {
                    float pos = 0f;
                    float neg = 0f;
                    for (int k = 0; k < parts.length; k++) {
                        float from = parts[k] >= 0f ? pos : neg;
                        float to = from + parts[k];
                        if (parts[k] >= 0f) {
                            pos = to;
                        } else {
                            neg = to;
                        }
                        barRect(e.getX(), from, to);
                        paint.setColor(set.getColor(k));
                        canvas.drawRect(bar, paint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h) {
        IBarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return;
        }
        int index = set.getEntryIndex(h.getX());
        if (index < 0) {
            return;
        }
        BarEntry e = set.getEntryForIndex(index);
        float[] range = stackRange(e, h.getStackIndex());
        barRect(e.getX(), range[0], range[1]);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(set.getHighlightColor());
        paint.setAlpha(set.getHighLightAlpha());
        canvas.drawRect(bar, paint);
        paint.setAlpha(255);
    }

    /** y range of a stack part, or of the whole bar for part -1. */
    private static float[] stackRange(BarEntry e, int stackIndex) {
        float[] parts = e.getYVals();
        if (parts == null || stackIndex < 0 || stackIndex >= parts.length) {
            return parts == null ? new float[]{0f, e.getY()} : new float[]{e.getNegativeSum(), e.getPositiveSum()};
        }
        float pos = 0f;
        float neg = 0f;
        for (int k = 0; k < parts.length; k++) {
            float from = parts[k] >= 0f ? pos : neg;
            float to = from + parts[k];
            if (k == stackIndex) {
                return new float[]{from, to};
            }
            if (parts[k] >= 0f) {
                pos = to;
            } else {
                neg = to;
            }
        }
        return new float[]{0f, e.getY()};
    }

    @Override
    protected void drawValues(Canvas canvas) {
        // The gap between a bar and its value text is 4 dp here, unlike MPAndroidChart, which
        // offsets values by 4.5 dp.
        float gap = Utils.convertDpToPixel(4f);
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (!inView(e.getX())) {
                    continue;
                }
                // A stacked entry gets one label, its total at the top of the whole bar, unlike
                // MPAndroidChart, which writes each stack part's value at that part.
                barRect(e.getX(), 0f, e.getY());
                textPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
                float textHeight = Utils.calcTextHeight(textPaint);
                boolean up = e.getY() >= 0f;
                float edge = up ? bar.top : bar.bottom;
                float py;
                if (drawValueAboveBar) {
                    py = up ? edge - gap : edge + gap + textHeight;
                } else {
                    py = up ? edge + gap + textHeight : edge - gap;
                }
                drawValueText(canvas, set, e.getY(), bar.centerX(), py);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float px, float py) {
        float x = pixelToX(px);
        float y = pixelToY(py);
        float half = mData.getBarWidth() / 2f;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float distance = Math.abs(e.getX() - x);
                if (distance > half || distance >= bestDistance) {
                    continue;
                }
                bestDistance = distance;
                int stack = -1;
                float markY = e.isStacked() ? e.getPositiveSum() : e.getY();
                if (e.isStacked() && !highlightFullBar) {
                    float[] parts = e.getYVals();
                    for (int k = 0; k < parts.length; k++) {
                        float[] range = stackRange(e, k);
                        if (y >= Math.min(range[0], range[1]) && y <= Math.max(range[0], range[1])) {
                            stack = k;
                            markY = Math.max(range[0], range[1]);
                            break;
                        }
                    }
                }
                best = new Highlight(e.getX(), markY, s, stack);
            }
        }
        return best;
    }
}
