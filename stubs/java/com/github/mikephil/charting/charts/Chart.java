// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: the common part of the bar and line chart views.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view with an x axis, a left and a right y axis, a legend and optional marker. It keeps
 * its data and settings and draws them plainly: legend, axis labels, grid and limit lines, then
 * the data (drawn by the subclass) and the selected value's highlight and marker.
 *
 * <p>Touch: a tap selects the nearest value (or clears the selection) and tells the listener;
 * dragging scrolls along x when not all of the x range fits (see T); a double tap or a pinch
 * zooms along x when x scaling is on. The y axis is never scrolled or zoomed.
 *
 * <p>Besides the plain setters, the app calls T, Q, V and u; each is described where declared.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    private String noDataText = "No chart data available.";
    /**
     * The no-data text defaults to grey here, while MPAndroidChart writes it in orange unless a
     * colour is set.
     */
    private int noDataTextColor = Color.GRAY;
    private OnChartValueSelectedListener selectionListener;
    /**
     * The description is kept only for its setters and is never drawn, unlike MPAndroidChart,
     * which writes its text in the lower right corner of the chart.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean drawGridBackground;
    private int maxVisibleValueCount = 100;
    private MarkerView marker;
    private Highlight highlighted;

    private float visibleXRangeMin;
    private float visibleXRangeMax = Float.MAX_VALUE;
    private float zoomX = 1f;
    /** x value at the left edge of the content area, or NaN for the start of the axis. */
    private float viewLeft = Float.NaN;
    /** x span shown in the content area, worked out at each draw. */
    private float viewWidth = 1f;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // one set of horizontal grid lines is enough: the right axis draws none unless asked
        axisRight.setDrawGridLines(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectAt(e.getX(), e.getY());
                performClick();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return dragBy(distanceX);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapToZoom && scaleXEnabled) {
                    zoomAround(1.4f, e.getX());
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(detector.getScaleFactor(), detector.getFocusX());
                return true;
            }
        });
    }

    // ---------------------------------------------------------------- settings

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Whether two fingers zoom (along x, when x scaling is on). */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    /** Kept for the caller; this chart never scales its y axis. */
    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Values are written next to entries only while the data has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setMarker(MarkerView markerView) {
        marker = markerView;
    }

    /** The selected values, or null when nothing is selected. */
    public Highlight[] getHighlighted() {
        // Holds at most one selected value, while MPAndroidChart can hold several highlights at
        // once.
        return highlighted == null ? null : new Highlight[]{highlighted};
    }

    public T getData() {
        return mData;
    }

    /** Shows new data: clears the selection, works out the ranges again and redraws. */
    public void setData(T data) {
        mData = data;
        highlighted = null;
        viewLeft = Float.NaN;
        notifyDataSetChanged();
    }

    /** Tells the chart its data changed: the bounds are computed again and the chart redrawn. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        // Redraws at once, unlike MPAndroidChart, whose notifyDataSetChanged leaves the call to
        // invalidate to the caller.
        invalidate();
    }

    /**
     * Limits how much of the x axis shows at once: at least minRange and at most maxRange x units.
     * When the axis is longer than maxRange the chart can be dragged along it.
     */
    public void setVisibleXRange(float minRange, float maxRange) {
        visibleXRangeMin = minRange;
        visibleXRangeMax = maxRange;
        invalidate();
    }

    /** Scrolls so that x value x is at the left edge (as far as the axis allows). */
    public void moveViewToX(int x) {
        viewLeft = x;
        invalidate();
    }

    /**
     * Scrolls so that x value x is in the middle (as far as the axis allows). y and the axis index
     * are taken for the vertical position, which this chart never moves: its y axis always shows
     * its whole range.
     */
    public void centerViewTo(int x, int y, int axisIndex) {
        viewLeft = x - viewWidth / 2f;
        invalidate();
    }

    // ---------------------------------------------------------------- selection

    /** The selection for a touch at view pixel (x, y), or null when nothing is there. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /**
     * Selects the value, or clears the selection when h is null or already selected, and tells the
     * listener.
     */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry entry = h == null || mData == null ? null : mData.getEntryForHighlight(h);
        // Clearing a value that is already selected happens here in highlightValue itself; in
        // MPAndroidChart, highlightValue keeps such a value selected, and only its touch handling
        // turns a repeated tap into a deselection.
        if (entry == null || h.equalTo(highlighted)) {
            highlighted = null;
            if (callListener && selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlighted = h;
            if (callListener && selectionListener != null) {
                selectionListener.onValueSelected(entry, h);
            }
        }
        invalidate();
    }

    private void selectAt(float x, float y) {
        if (mData == null || !viewPortHandler.hasContent()) {
            return;
        }
        highlightValue(getHighlightByTouchPoint(x, y), true);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return false;
        }
        // Two fingers zoom only while pinch zoom is on. In MPAndroidChart, pinch zoom off still
        // lets two fingers zoom each axis on its own, and pinch zoom on scales both axes together.
        if (pinchZoom && scaleXEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private boolean dragBy(float distancePx) {
        float full = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        if (!dragEnabled || viewWidth >= full || !viewPortHandler.hasContent()) {
            return false;
        }
        viewLeft = currentViewLeft() + distancePx / viewPortHandler.contentWidth() * viewWidth;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    private void zoomAround(float factor, float focusPx) {
        if (!viewPortHandler.hasContent()) {
            return;
        }
        float focusX = pixelToX(focusPx);
        float newZoom = Math.max(1f, Math.min(20f, zoomX * factor));
        float ratio = zoomX / newZoom;
        zoomX = newZoom;
        viewLeft = focusX - (focusX - currentViewLeft()) * ratio;
        invalidate();
    }

    // ---------------------------------------------------------------- positions

    private float currentViewLeft() {
        return Float.isNaN(viewLeft) ? xAxis.getAxisMinimum() : viewLeft;
    }

    /** Works out the shown x span and clamps the scroll position to the axis. */
    private void computeViewport() {
        float min = xAxis.getAxisMinimum();
        float full = xAxis.getAxisMaximum() - min;
        float width = Math.min(full, visibleXRangeMax);
        width = Math.max(width, visibleXRangeMin);
        width = width / zoomX;
        if (width <= 0f) {
            width = 1f;
        }
        viewWidth = width;
        float left = currentViewLeft();
        float maxLeft = Math.max(min, min + full - width);
        viewLeft = Math.max(min, Math.min(left, maxLeft));
    }

    /** View pixel of x value x. */
    public float xToPixel(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - viewLeft) / viewWidth * c.width();
    }

    /** x value at view pixel px. */
    public float pixelToX(float px) {
        RectF c = viewPortHandler.getContentRect();
        return currentViewLeft() + (px - c.left) / c.width() * viewWidth;
    }

    /** View pixel of y value y on the left axis. */
    public float yToPixel(float y) {
        RectF c = viewPortHandler.getContentRect();
        float min = axisLeft.getAxisMinimum();
        float range = axisLeft.getAxisMaximum() - min;
        return c.bottom - (y - min) / range * c.height();
    }

    /** y value (left axis) at view pixel py. */
    public float pixelToY(float py) {
        RectF c = viewPortHandler.getContentRect();
        float min = axisLeft.getAxisMinimum();
        float range = axisLeft.getAxisMaximum() - min;
        return min + (c.bottom - py) / c.height() * range;
    }

    protected boolean isValueTextAllowed() {
        // Ignores zoom, unlike MPAndroidChart, which allows value text while the entry count is
        // below this limit times the current x scale.
        return mData != null && mData.getEntryCount() < maxVisibleValueCount;
    }

    // ---------------------------------------------------------------- drawing hooks

    /** Extra x room on each side of the data (bars need room for their width). */
    protected float getXPadding() {
        return 0f;
    }

    /** The y range the data covers; bar charts include 0. */
    protected float[] getDataYRange() {
        return new float[]{mData.getYMin(), mData.getYMax()};
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlight(Canvas canvas, Highlight h);

    protected abstract void drawValues(Canvas canvas);

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            drawNoData(canvas);
            return;
        }
        float pad = getXPadding();
        xAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        float[] yRange = getDataYRange();
        axisLeft.calculate(yRange[0], yRange[1]);
        axisRight.calculate(yRange[0], yRange[1]);
        axisLeft.computeLabels();
        axisRight.computeLabels();
        xAxis.computeLabels();

        List<LegendItem> legendItems = legendItems();
        computeContentRect(legendItems);
        if (!viewPortHandler.hasContent()) {
            return;
        }
        computeViewport();
        RectF c = viewPortHandler.getContentRect();

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }
        drawGridLines(canvas);
        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, axisLeft, true);
        }
        if (xAxis.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, xAxis, false);
        }

        int saved = canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        if (highlighted != null) {
            drawHighlight(canvas, highlighted);
        }
        canvas.restoreToCount(saved);

        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, axisLeft, true);
        }
        if (!xAxis.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, xAxis, false);
        }
        drawAxisLines(canvas);
        drawAxisLabels(canvas);

        saved = canvas.save();
        canvas.clipRect(c.left, 0, c.right, getHeight());
        if (isValueTextAllowed()) {
            drawValues(canvas);
        }
        canvas.restoreToCount(saved);

        drawLegend(canvas, legendItems);
        drawMarker(canvas);
    }

    private void drawNoData(Canvas canvas) {
        if (noDataText == null || noDataText.isEmpty()) {
            return;
        }
        textPaint.setColor(noDataTextColor);
        textPaint.setTextSize(Utils.convertDpToPixel(12f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
    }

    private void applyText(AxisBase component) {
        textPaint.setColor(component.getTextColor());
        textPaint.setTextSize(Utils.convertDpToPixel(component.getTextSize()));
    }

    private float maxLabelWidth(YAxis axis) {
        applyText(axis);
        float max = 0f;
        for (float v : axis.getLabelValues()) {
            max = Math.max(max, textPaint.measureText(axis.getFormattedLabel(v)));
        }
        return max;
    }

    private void computeContentRect(List<LegendItem> legendItems) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();

        if (legend.isEnabled() && !legend.isDrawInsideEnabled() && !legendItems.isEmpty()) {
            float h = legendSize(legendItems, right - left)[1] + Utils.convertDpToPixel(legend.getYOffset());
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += h;
            } else {
                bottom -= h;
            }
        }
        if (xAxis.isEnabled()) {
            applyText(xAxis);
            float h = Utils.calcTextHeight(textPaint) + Utils.convertDpToPixel(xAxis.getYOffset());
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= h;
            } else {
                top += h;
            }
        }
        float halfLabel = 0f;
        if (axisLeft.isEnabled()) {
            float w = maxLabelWidth(axisLeft);
            if (w > 0f) {
                left += w + Utils.convertDpToPixel(axisLeft.getXOffset());
            }
            halfLabel = Math.max(halfLabel, Utils.calcTextHeight(textPaint) / 2f);
        }
        if (axisRight.isEnabled()) {
            float w = maxLabelWidth(axisRight);
            if (w > 0f) {
                right -= w + Utils.convertDpToPixel(axisRight.getXOffset());
            }
            halfLabel = Math.max(halfLabel, Utils.calcTextHeight(textPaint) / 2f);
        }
        // room for half of the top label, which is centred on its line
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || !xAxis.isEnabled()) {
            top += halfLabel;
        }
        viewPortHandler.setContentRect(left, top, right, bottom);
    }

    private void drawGridLines(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.convertDpToPixel(1f));
        paint.setPathEffect(null);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            for (float v : xAxis.getLabelValues()) {
                float px = xToPixel(v);
                if (px >= c.left && px <= c.right) {
                    canvas.drawLine(px, c.top, px, c.bottom, paint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                for (float v : axis.getLabelValues()) {
                    float py = yToPixel(v);
                    if (py >= c.top && py <= c.bottom) {
                        canvas.drawLine(c.left, py, c.right, py, paint);
                    }
                }
            }
        }
        // Only the left axis draws a zero line here, while MPAndroidChart draws one for each y
        // axis that has it turned on.
        if (axisLeft.isDrawZeroLineEnabled() && 0f >= axisLeft.getAxisMinimum() && 0f <= axisLeft.getAxisMaximum()) {
            paint.setColor(axisLeft.getZeroLineColor());
            float py = yToPixel(0f);
            canvas.drawLine(c.left, py, c.right, py, paint);
        }
    }

    private void drawLimitLines(Canvas canvas, AxisBase axis, boolean horizontal) {
        if (axis.getLimitLines().isEmpty()) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(Utils.convertDpToPixel(line.getLineWidth()));
            textPaint.setColor(line.getTextColor());
            textPaint.setTextSize(Utils.convertDpToPixel(line.getTextSize()));
            float xOff = Utils.convertDpToPixel(line.getXOffset());
            float yOff = Utils.convertDpToPixel(line.getYOffset());
            boolean left = line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
            if (horizontal) {
                float py = yToPixel(line.getLimit());
                if (py < c.top - 1f || py > c.bottom + 1f) {
                    continue;
                }
                canvas.drawLine(c.left, py, c.right, py, paint);
                if (!line.getLabel().isEmpty()) {
                    textPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(line.getLabel(), left ? c.left + xOff : c.right - xOff, py - yOff, textPaint);
                }
            } else {
                float px = xToPixel(line.getLimit());
                if (px < c.left - 1f || px > c.right + 1f) {
                    continue;
                }
                canvas.drawLine(px, c.top, px, c.bottom, paint);
                if (!line.getLabel().isEmpty()) {
                    textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(line.getLabel(), left ? px - xOff : px + xOff,
                            c.top + yOff + Utils.calcTextAscent(textPaint), textPaint);
                }
            }
        }
    }

    private void drawAxisLines(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(Utils.convertDpToPixel(xAxis.getAxisLineWidth()));
            float py = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? c.bottom : c.top;
            canvas.drawLine(c.left, py, c.right, py, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            paint.setStrokeWidth(Utils.convertDpToPixel(axisLeft.getAxisLineWidth()));
            canvas.drawLine(c.left, c.top, c.left, c.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setColor(axisRight.getAxisLineColor());
            paint.setStrokeWidth(Utils.convertDpToPixel(axisRight.getAxisLineWidth()));
            canvas.drawLine(c.right, c.top, c.right, c.bottom, paint);
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        if (xAxis.isEnabled()) {
            applyText(xAxis);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float yOff = Utils.convertDpToPixel(xAxis.getYOffset());
            float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? c.bottom + yOff + Utils.calcTextAscent(textPaint)
                    : c.top - yOff - textPaint.getFontMetrics().descent;
            for (float v : xAxis.getLabelValues()) {
                float px = xToPixel(v);
                if (px < c.left - 1f || px > c.right + 1f) {
                    continue;
                }
                String text = xAxis.getFormattedLabel(v);
                if (!text.isEmpty()) {
                    canvas.drawText(text, px, baseline, textPaint);
                }
            }
        }
        drawYLabels(canvas, axisLeft, true);
        drawYLabels(canvas, axisRight, false);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        applyText(axis);
        textPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float xOff = Utils.convertDpToPixel(axis.getXOffset());
        float x = leftSide ? c.left - xOff : c.right + xOff;
        float[] values = axis.getLabelValues();
        int count = axis.isDrawTopYLabelEntryEnabled() ? values.length : values.length - 1;
        float centre = Utils.calcTextHeight(textPaint) / 2f - textPaint.getFontMetrics().descent;
        for (int n = 0; n < count; n++) {
            float py = yToPixel(values[n]);
            if (py < c.top - 1f || py > c.bottom + 1f) {
                continue;
            }
            String text = axis.getFormattedLabel(values[n]);
            if (!text.isEmpty()) {
                canvas.drawText(text, x, py + centre, textPaint);
            }
        }
    }

    /** Writes a value of the set, centred on px with its baseline at py. */
    protected void drawValueText(Canvas canvas, IDataSet<?> set, float value, float px, float py) {
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Utils.formatNumber(value), px, py, textPaint);
    }

    // ---------------------------------------------------------------- legend

    private static final class LegendItem {
        final String label;
        final int color;

        LegendItem(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }

    private List<LegendItem> legendItems() {
        List<LegendItem> items = new ArrayList<>();
        if (!legend.isEnabled() || mData == null) {
            return items;
        }
        for (IDataSet<?> set : mData.getDataSets()) {
            String[] stackLabels = set instanceof IBarDataSet ? ((IBarDataSet) set).getStackLabels() : null;
            if (stackLabels != null && ((IBarDataSet) set).isStacked()) {
                for (int n = 0; n < stackLabels.length; n++) {
                    items.add(new LegendItem(stackLabels[n], set.getColor(n)));
                }
            } else if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                items.add(new LegendItem(set.getLabel(), set.getColor()));
            }
        }
        return items;
    }

    private float itemWidth(LegendItem item) {
        return Utils.convertDpToPixel(legend.getFormSize() + legend.getFormToTextSpace())
                + textPaint.measureText(item.label == null ? "" : item.label);
    }

    /** Width and height the legend needs. */
    private float[] legendSize(List<LegendItem> items, float available) {
        textPaint.setTextSize(Utils.convertDpToPixel(legend.getTextSize()));
        float lineHeight = Math.max(Utils.calcTextHeight(textPaint), Utils.convertDpToPixel(legend.getFormSize()));
        float space = Utils.convertDpToPixel(legend.getXEntrySpace());
        if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            float width = 0f;
            for (LegendItem item : items) {
                width = Math.max(width, itemWidth(item));
            }
            return new float[]{width, lineHeight * items.size()};
        }
        float width = 0f;
        for (LegendItem item : items) {
            width += itemWidth(item) + space;
        }
        width = Math.max(0f, width - space);
        int lines = available > 0f ? Math.max(1, (int) Math.ceil(width / available)) : 1;
        return new float[]{Math.min(width, available), lineHeight * lines};
    }

    private void drawLegend(Canvas canvas, List<LegendItem> items) {
        if (!legend.isEnabled() || items.isEmpty()) {
            return;
        }
        RectF area = legend.isDrawInsideEnabled() ? viewPortHandler.getContentRect()
                : new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float[] size = legendSize(items, area.width());
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float form = Utils.convertDpToPixel(legend.getFormSize());
        float formSpace = Utils.convertDpToPixel(legend.getFormToTextSpace());
        float space = Utils.convertDpToPixel(legend.getXEntrySpace());
        float lineHeight = Math.max(Utils.calcTextHeight(textPaint), form);
        float yOff = Utils.convertDpToPixel(legend.getYOffset());

        float startX;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                startX = area.centerX() - size[0] / 2f;
                break;
            case RIGHT:
                startX = area.right - size[0];
                break;
            default:
                startX = area.left;
        }
        float top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? area.top + (legend.isDrawInsideEnabled() ? yOff : 0f)
                : area.bottom - size[1] - (legend.isDrawInsideEnabled() ? yOff : 0f);

        float x = startX;
        float y = top;
        paint.setStyle(Paint.Style.FILL);
        for (LegendItem item : items) {
            float w = itemWidth(item);
            if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL
                    && x > startX && x + w > startX + size[0] + 0.5f) {
                x = startX;
                y += lineHeight;
            }
            float centreY = y + lineHeight / 2f;
            paint.setColor(item.color);
            canvas.drawRect(x, centreY - form / 2f, x + form, centreY + form / 2f, paint);
            if (item.label != null) {
                canvas.drawText(item.label, x + form + formSpace,
                        centreY + Utils.calcTextHeight(textPaint) / 2f - textPaint.getFontMetrics().descent, textPaint);
            }
            if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                y += lineHeight;
            } else {
                x += w + space;
            }
        }
    }

    // ---------------------------------------------------------------- marker

    private void drawMarker(Canvas canvas) {
        if (marker == null || highlighted == null || mData == null) {
            return;
        }
        Entry entry = mData.getEntryForHighlight(highlighted);
        if (entry == null) {
            return;
        }
        float px = xToPixel(highlighted.getX());
        float py = yToPixel(highlighted.getY());
        RectF c = viewPortHandler.getContentRect();
        if (px < c.left || px > c.right) {
            return;
        }
        marker.refreshContent(entry, highlighted);
        marker.draw(canvas, px, py);
    }

    /** Sets up the paint for a highlight line of the given width (dp) and dash pattern. */
    protected void applyHighlightLine(int color, float widthDp, DashPathEffect dash) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(Utils.convertDpToPixel(widthDp));
        paint.setPathEffect(dash);
    }
}
