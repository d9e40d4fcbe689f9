// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: a view drawn at the selected value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A layout the chart draws at the selected value. Subclasses fill their views in refreshContent
 * and then call it on this class, which measures and lays the layout out; getOffset moves it from
 * the value's point. The chart keeps it inside its own bounds, so a large negative y offset puts
 * it at the top of the chart.
 */
public class MarkerView extends RelativeLayout {

    private Chart<?> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(Chart<?> chart) {
        chartView = chart;
    }

    public Chart<?> getChartView() {
        return chartView;
    }

    /** Called with the selected entry before each draw; measures and lays out the layout. */
    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Where the marker's top-left corner goes relative to the value's point: centred above it. */
    public MPPointF getOffset() {
        return new MPPointF(-getWidth() / 2f, -getHeight());
    }

    /** getOffset, moved where needed so the marker stays inside the chart. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        MPPointF result = new MPPointF(offset.x, offset.y);
        if (chartView != null) {
            float chartWidth = chartView.getWidth();
            float chartHeight = chartView.getHeight();
            if (posX + result.x + getWidth() > chartWidth) {
                result.x = chartWidth - posX - getWidth();
            }
            if (posX + result.x < 0f) {
                result.x = -posX;
            }
            if (posY + result.y + getHeight() > chartHeight) {
                result.y = chartHeight - posY - getHeight();
            }
            if (posY + result.y < 0f) {
                result.y = -posY;
            }
        }
        return result;
    }

    /** Draws the marker for the value at (posX, posY) of the chart. */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saved = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
