// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: a line chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws each set's entries joined by straight lines in list order. A set with one colour is drawn
 * in it; with several, each segment takes the set's colour for the index of its first point. A tap
 * selects the point nearest along x among the sets that allow selection.
 */
public class LineChart extends Chart<LineData> {

    /**
     * Circles here are always 4 dp across the radius with a 2 dp hole, whatever the set asks for.
     * MPAndroidChart instead takes the circle radius and hole radius from each LineDataSet, which
     * default to 8 and 4.
     */
    private static final float CIRCLE_RADIUS_DP = 4f;
    private static final float CIRCLE_HOLE_RADIUS_DP = 2f;
    private static final int FILL_ALPHA = 85;

    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        for (ILineDataSet set : mData.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            if (set.isDrawFilledEnabled() && count > 1) {
                float base = yToPixel(Math.max(getAxisLeft().getAxisMinimum(), Math.min(0f, getAxisLeft().getAxisMaximum())));
                path.reset();
                path.moveTo(xToPixel(set.getEntryForIndex(0).getX()), base);
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    path.lineTo(xToPixel(e.getX()), yToPixel(e.getY()));
                }
                path.lineTo(xToPixel(set.getEntryForIndex(count - 1).getX()), base);
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(set.getColor());
                paint.setAlpha(FILL_ALPHA);
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            paint.setStrokeCap(Paint.Cap.ROUND);
            boolean oneColour = set.getColors().size() <= 1;
            if (oneColour && count > 1) {
                path.reset();
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (i == 0) {
                        path.moveTo(xToPixel(e.getX()), yToPixel(e.getY()));
                    } else {
                        path.lineTo(xToPixel(e.getX()), yToPixel(e.getY()));
                    }
                }
                paint.setColor(set.getColor());
                canvas.drawPath(path, paint);
            } else {
                for (int i = 0; i + 1 < count; i++) {
                    Entry a = set.getEntryForIndex(i);
                    Entry b = set.getEntryForIndex(i + 1);
                    float ax = xToPixel(a.getX());
                    float bx = xToPixel(b.getX());
                    if (Math.max(ax, bx) < c.left || Math.min(ax, bx) > c.right) {
                        continue;
                    }
                    paint.setColor(set.getColor(i));
                    canvas.drawLine(ax, yToPixel(a.getY()), bx, yToPixel(b.getY()), paint);
                }
            }

            if (set.isDrawCirclesEnabled()) {
                float radius = Utils.convertDpToPixel(CIRCLE_RADIUS_DP);
                float hole = Utils.convertDpToPixel(CIRCLE_HOLE_RADIUS_DP);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    float px = xToPixel(e.getX());
                    if (px < c.left - radius || px > c.right + radius) {
                        continue;
                    }
                    float py = yToPixel(e.getY());
                    // Circles take the set's line colour here. MPAndroidChart draws them in the
                    // set's own circle colours, which are kept apart from its line colours.
                    paint.setColor(set.getColor());
                    canvas.drawCircle(px, py, radius, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        // The hole is always white here. MPAndroidChart uses the set's circle hole
                        // colour, which starts out white but can be changed.
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(px, py, hole, paint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h) {
        ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        float px = xToPixel(h.getX());
        float py = yToPixel(h.getY());
        applyHighlightLine(set.getHighlightColor(), set.getHighlightLineWidth(), set.getDashPathEffectHighlight());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            path.reset();
            path.moveTo(px, c.top);
            path.lineTo(px, c.bottom);
            canvas.drawPath(path, paint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            path.reset();
            path.moveTo(c.left, py);
            path.lineTo(c.right, py);
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        float gap = Utils.convertDpToPixel(CIRCLE_RADIUS_DP + 2f);
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                if (px < c.left || px > c.right) {
                    continue;
                }
                drawValueText(canvas, set, e.getY(), px, yToPixel(e.getY()) - gap);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float px, float py) {
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(xToPixel(e.getX()) - px);
                float dy = Math.abs(yToPixel(e.getY()) - py);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s, -1);
                }
            }
        }
        return best;
    }
}
