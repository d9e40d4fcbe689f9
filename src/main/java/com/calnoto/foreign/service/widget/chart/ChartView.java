/*
 * Draws a scrollable line chart of one indicator over eighteen slots: six each for the previous,
 * visible and next date ranges, with only the middle six on screen at rest. setData marks the data
 * dirty. onDraw then sizes the plot in updateLayout, and recomputeRange scales the values, builds
 * the points, paths and labels, and reports the selection to the listener. A horizontal drag
 * translates the data layer by offsetX, and a fling lets OffsetAnimator slide a whole range over,
 * after which the dates shift and the listener gets the new range's dates. appendData and
 * prependData shift the slots by one range and fill the six that are freed; a tap selects the
 * point nearest the touch horizontally.
 */
package com.calnoto.foreign.service.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import chart2.ChartRecord;
import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.service.model.chart.ChartType;
import com.calnoto.foreign.service.model.chart.DateType;
import util.MathUtil;
import chartdate.ChartDateUtil;
import util.DensityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartView extends View {

    private Path upArrowPath;
    private Path downArrowPath;
    private float yAxisX;

    /**
     * Set by setData so the next onDraw rebuilds range, points and labels; appendData and
     * prependData rebuild at once instead.
     */
    private boolean dirty = false;

    /**
     * Radius of each point's outer dot; the inner dot is half of it and the selected point's disk
     * twice it.
     */
    public static final float DOT_RADIUS = DensityUtil.dp(3);

    private Context context;
    private ChartType chartType;

    // 18 slots: previous range (0-5), visible range (6-11), next range (12-17)
    private ChartRecord[] values = new ChartRecord[18];
    /**
     * Record just before slot 0; it is plotted at slot 0's x with a dashed connector, but only
     * when slot 0 is empty.
     */
    private ChartRecord prevValue;
    /**
     * Record just after slot 17; it is plotted at slot 17's x with a dashed connector, but only
     * when slot 17 is empty.
     */
    private ChartRecord nextValue;

    /**
     * First day of the previous range.
     */
    private Date startDate;
    /**
     * First day of the visible range; setData clears it so that updateLabels derives it, with
     * midDate, from startDate.
     */
    private Date prevDate;
    /**
     * Last day of the visible range.
     */
    private Date midDate;
    /**
     * Last day of the next range.
     */
    private Date nextDate;

    /**
     * Pointer position at the previous touch event, used to judge each move as vertical or
     * horizontal.
     */
    private float lastTouchY;
    private float lastTouchX;
    /**
     * Pixels per value unit above minValue; it is 0 when no value is above zero.
     */
    private float scale;

    private float padding;
    private float topY;
    private float leftMargin;
    private float bottomMargin;
    private float viewHeight;
    /**
     * X of the first date label, in untranslated coordinates.
     */
    private float labelStartX;
    private float plotWidth;
    private float plotHeight;
    /**
     * Y of the bottom axis, where minValue is drawn.
     */
    private float plotBottom;
    private float plotRight;
    /**
     * Horizontal distance between neighbouring slots.
     */
    private float stepWidth;

    private ScrollView parentScrollView;

    /**
     * In WEEK mode there are 18 day-of-month labels, one per slot; other modes have three, one per
     * range.
     */
    private String[] labels;
    private List<ChartPoint> points = new ArrayList<>(18);
    private ChartPoint selectedPoint;
    private ChartPoint nextPoint;
    private ChartPoint lastPoint;
    private ChartPoint prevPoint;
    private String maxLabel;
    private String minLabel;
    private float maxValue;
    private float minValue;

    /**
     * Two dp on, two off, used for the reference line.
     */
    private PathEffect shortDash = new DashPathEffect(
            new float[]{DensityUtil.dp(2), DensityUtil.dp(2)}, 1);
    /**
     * Four dp on, five off, used for the connectors to prevValue and nextValue.
     */
    private PathEffect longDash = new DashPathEffect(
            new float[]{DensityUtil.dp(4), DensityUtil.dp(5)}, 1);

    private Path referencePath;

    Paint textPaint;
    Paint axisPaint;
    Paint refPaint;
    Paint linePaint;
    Paint fillPaint;
    /**
     * Color of each point's inner dot.
     */
    int selectedColor;

    private ChartListener listener;
    private DateType dateType;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // topY is half the padding and leftMargin equals it; bottomMargin leaves the band below
        // plotBottom where the date labels are drawn.
        padding = DensityUtil.dp(10);
        topY = padding / 2;
        leftMargin = padding;
        bottomMargin = DensityUtil.dp(17);
        scroller = new OffsetAnimator(this);
    }

    /**
     * True when every slot in [start, end) is null or holds zero for the chart type, so a zero
     * record counts as no data.
     */
    private boolean isRangeEmpty(int startIndext, int endIndex) {
        for ( int i = startIndext; i < endIndex; i++ ) {
            if ( values[i] != null && values[i].getValue(chartType) != 0 ) return false;
        }
        return true;
    }

    /**
     * Sets the horizontal translation of the data layer and redraws.
     */
    private void applyOffset(float x) {
        offsetX = x;
        invalidate();
    }

    /**
     * Hit-tests on x alone, ignoring y: the first point whose x lies within half a step of the
     * touch is selected and sent to the listener. Returns false when no point is that close.
     */
    private boolean selectPointAt(float x, float y) {
        float offset = this.stepWidth / 2;
        for ( ChartPoint pt : points ) {
            if ( x > pt.x - offset && x < pt.x + offset ) {
                // A tap on the point already selected clicks the chart, as a tap on its marker would.
                if (pt == selectedPoint) performClick();
                this.selectedPoint = pt;
                postInvalidate();
                this.listener.onPointSelected(pt);
                return true;
            }
        }
        return false;
    }

    private void resetOffset() {
        applyOffset(0f);
    }

    final OffsetAnimator scroller;

    /**
     * Does nothing while an animation runs. Otherwise it slides from the current drag offset to
     * toX and then runs endAction, after which OffsetAnimator puts offsetX back to 0.
     */
    private void animateOffsetThen(Runnable endAction, float toX) {
        if (scroller.running) return;
        scroller.endAction = endAction;
        scroller.animateTo(offsetX, toX);
    }

    /**
     * Slot 6 lands on leftMargin and each slot adds stepWidth, so slot 11 falls on plotRight, slot
     * 12 one step past it and slot 0 six steps left of leftMargin. Example: with stepWidth 60 and
     * leftMargin 30, slot 8 gives x 150. A value equal to minValue lands on plotBottom.
     */
    private ChartPoint toPoint(int i, float value) {
        float x = leftMargin + (i - 6) * stepWidth;
        float y = plotBottom - this.scale*(value - minValue);
        return new ChartPoint(x, y);
    }

    /**
     * With no next data the drag snaps back. Otherwise the content slides six steps left, bringing
     * slot 12 to slot 6's place. Then every date moves one range forward, and the listener
     * receives the new next range, from the day after the old nextDate to its range end.
     */
    private void scrollToNext() {
        if ( !hasNextData() ) {
            resetOffset();
        } else {
            this.animateOffsetThen(new Runnable() {
                @Override
                public void run() {
                    startDate = prevDate;
                    prevDate = DateUtils.addDays(midDate, 1);
                    midDate = nextDate;
                    Date date = DateUtils.addDays(nextDate, 1);
                    nextDate = ChartDateUtil.getRangeEnd(date, dateType);

                    listener.onNextRange(date, nextDate);
                }
            }, -plotWidth - stepWidth);
        }
    }

    /**
     * With no previous data the drag snaps back. Otherwise the content slides six steps right, and
     * every date moves one range back. startDate is shifted by one range, and the listener
     * receives that new previous range.
     */
    private void scrollToPrevious() {
        if ( !hasPrevData() ) {
            resetOffset();
        } else {
            this.animateOffsetThen(new Runnable() {
                @Override
                public void run() {
                    nextDate = midDate;
                    midDate = DateUtils.addDays(prevDate, -1);
                    prevDate = startDate;
                    startDate = ChartDateUtil.shiftDate(startDate, dateType, -1);
                    Date endDate = ChartDateUtil.getRangeEnd(startDate, dateType);

                    listener.onPreviousRange(startDate, endDate);
                }
            }, plotWidth + stepWidth);
        }
    }

    /**
     * Next data exists when nextValue is set or one of slots 12 to 17 holds a nonzero value.
     */
    private boolean hasNextData() {
        return nextValue != null || !isRangeEmpty(12, this.values.length);
    }

    /**
     * true lets the parent intercept the gesture (vertical scrolling); false keeps it in the
     * chart.
     */
    private void setParentScrollAble(boolean flag){
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }

    /**
     * Previous data exists when prevValue is set or one of slots 0 to 5 holds a nonzero value.
     */
    private boolean hasPrevData() {
        return prevValue != null || !isRangeEmpty(0, 6);
    }

    /**
     * Derives the value range and pixel scale, then rebuilds points, paths, selection and labels.
     * It needs updateLayout to have run, because it uses plotHeight, stepWidth and fillPaint.
     */
    private void recomputeRange() {
        // max starts at 0, so it stays 0 unless some value is above zero.
        float max = 0;
        float min = Float.MAX_VALUE;
        for ( ChartRecord v : values ) {
            if ( v != null ) {
                if ( v.getValue(chartType) > max ) max = v.getValue(chartType);
                if ( v.getValue(chartType) < min ) min = v.getValue(chartType);
            }
        }

        // prevValue and nextValue count only when their edge slot is empty, the same rule
        // buildFillPath uses to plot them.
        if ( values[0] == null && prevValue != null ) {
            if ( prevValue.getValue(chartType) > max ) max = prevValue.getValue(chartType);
            if ( prevValue.getValue(chartType) < min ) min = prevValue.getValue(chartType);
        }

        if ( values[this.values.length-1] == null && nextValue != null ) {
            if ( nextValue.getValue(chartType) > max ) max = nextValue.getValue(chartType);
            if ( nextValue.getValue(chartType) < min ) min = nextValue.getValue(chartType);
        }

        // if all values are 0 then scale > inf
        if ( max != 0 ) {
            // A flat series is widened by one each way so the span is never zero.
            if ( max == min ) {
                max++;
                min--;
            }

            // Pads both ends by 2.5 times the span. Example: values 10 to 20 give ox 25, so
            // maxValue is 45 and minValue is -15, clamped to 0, which keeps the data in the lower
            // half of the plot.
            double ox = (max - min) * 2f / 0.8f;
            maxValue = (float)(max + ox);
            minValue = (float)(min - ox);
            if ( minValue < 0 ) minValue = 0;

            maxLabel = MathUtil.formatValue(maxValue);
            minLabel = MathUtil.formatValue(minValue);
        } else {
            maxLabel = "";
            minLabel = "";
        }
        // With no value above zero the scale is 0, and every point then lies on plotBottom.
        scale = max != 0 ? plotHeight / (maxValue - minValue) : 0;

        // Every derived point is cleared first so that none keeps a stale position.
        points.clear();
        firstPoint = null;
        lastPoint = null;
        nextPoint = null;
        prevPoint = null;
        selectedPoint = null;

        // One point is made for each non-null slot, in slot order; points outside the visible
        // range are built too so they can scroll in.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                ChartPoint pt = toPoint(i, values[i].getValue(chartType));

                points.add(pt);
                pt.value = values[i];

                if (firstPoint == null) {
                    firstPoint = pt;
                }
                lastPoint = pt;

                // The selection ends on the last non-null visible slot (6 to 11), or stays null
                // when none of them is filled.
                if (i >= 6 && i < 12) {
                    this.selectedPoint = pt;
                }
            }
        }

        buildFillPath();
        // The listener has to be set by now, since it is called without a check, possibly with
        // null.
        this.listener.onPointSelected(selectedPoint);
        updateLabels();
        this.dirty = false;
    }

    private void updateLabels() {
        // After setData, the visible range's first day is taken as the day after the range
        // starting at startDate, and midDate as that range's end.
        if ( prevDate == null ) {
            this.prevDate = DateUtils.addDays(ChartDateUtil.getRangeEnd(startDate, dateType), 1);
            this.midDate = ChartDateUtil.getRangeEnd(prevDate, dateType);

        }
        // WEEK mode labels each of the 18 slots with its day of month, counting days from
        // startDate and starting at slot 0's x.
        if ( dateType == DateType.WEEK ) {
            this.labels = new String[18];
            Date date = this.startDate;
            for ( int i = 0; i < this.labels.length; i++ ) {
                this.labels[i] = date.getDate() + "";
                date = DateUtils.addDays(date, 1);
            }
            labelStartX = leftMargin - stepWidth * 6 ;
        } else {
            // Other modes label each range with one date: the day before prevDate (end of the
            // previous range), midDate and nextDate. Each is drawn right-aligned 75 dp left of the
            // first slot after its range.
            this.labels = new String[3];
            Date date = DateUtils.addDays(prevDate, -1);
            this.labels[0] = ChartDateUtil.formatLabel(this.context, date, dateType);
            date = this.midDate;
            this.labels[1] = ChartDateUtil.formatLabel(this.context, date, dateType);
            date = this.nextDate;
            this.labels[2] = ChartDateUtil.formatLabel(this.context, date, dateType);

            labelStartX = leftMargin - DensityUtil.dp(75);
        }
    }

    private boolean updateLayout(float canvasWidth, float canvasHeight) {
        // Geometry, markers and paints are rebuilt only when the height differs from the last one
        // seen. viewHeight starts at 0, so the first draw with a nonzero height builds them.
        // Returns whether it rebuilt.
        if ( viewHeight == canvasHeight ) return false;

        viewHeight = canvasHeight;
        plotWidth = canvasWidth - padding * 2;
        plotBottom = (canvasHeight - bottomMargin) - padding * 2;
        plotHeight = canvasHeight - padding - bottomMargin;
        plotRight = canvasWidth - padding;

        // plotWidth leaves padding on both sides, so with five steps across it, slots 6 to 11
        // reach exactly from leftMargin to plotRight.
        stepWidth = plotWidth / 5f;

        referencePath = new Path();
        // Reference line across the plot, halfway between topY and plotBottom.
        referencePath.moveTo(plotRight, (plotBottom + topY) / 2);
        referencePath.lineTo(leftMargin, (plotBottom + topY) / 2);
        float arrowSize = DensityUtil.dp(6);
        yAxisX = canvasWidth - DensityUtil.dp(50);
        // Each arrow has a base of 2 × arrowSize and a height of √3 × arrowSize, which makes it
        // equilateral. The up arrow points at topY and the down arrow at plotBottom, both on
        // yAxisX, 50 dp from the right edge.
        float h = arrowSize * 1.732f;

        upArrowPath = new Path();
        upArrowPath.moveTo(yAxisX, topY);
        upArrowPath.lineTo(yAxisX - arrowSize, topY + h);
        upArrowPath.lineTo(yAxisX + arrowSize, topY + h);
        upArrowPath.close();

        downArrowPath = new Path();
        downArrowPath.moveTo(yAxisX, plotBottom);
        downArrowPath.lineTo(yAxisX - arrowSize, plotBottom - h);
        downArrowPath.lineTo(yAxisX + arrowSize, plotBottom - h);
        downArrowPath.close();

        // textPaint is shared by text, axes, arrows and dots, and the drawing methods change its
        // color, size, alignment and stroke width as they go; drawPoints leaves it white.
        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);

        axisPaint = new Paint();
        axisPaint.setColor(0xffffffff);
        axisPaint.setAntiAlias(true);
        axisPaint.setPathEffect(shortDash);
        axisPaint.setStrokeWidth(DensityUtil.dp(1));
        axisPaint.setStyle(Paint.Style.STROKE);

        refPaint = new Paint();
        refPaint.setColor(0xffffffff);
        refPaint.setAntiAlias(true);
        refPaint.setPathEffect(longDash);
        refPaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint();
        linePaint.setColor(0xffffffff);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp(1));

        // fillPaint gets its gradient shader in buildFillPath.
        fillPaint = new Paint();
        fillPaint.setColor(0xffffffff);
        fillPaint.setAntiAlias(true);

        return true;
    }

    /**
     * Charts this indicator anew: the 18 slots of the ranges from startDate to nextDate and the
     * records just outside them, worked out at the next draw.
     */
    public void setData(ChartType chartType, DateType dateType, Date startDate, Date nextDate,
                        ChartRecord[] values, ChartRecord prevValue, ChartRecord nextValue) {
        this.chartType = chartType;
        this.dateType = dateType;
        this.startDate = startDate;
        this.prevDate = null;
        this.nextDate = nextDate;
        // The array is stored as given, and the later slot arithmetic reads it as 18 slots.
        this.values = values;
        this.prevValue = prevValue;
        this.nextValue = nextValue;
        // Range, points and labels are rebuilt in the next onDraw, once the layout exists.
        this.dirty = true;
        invalidate();
    }

    public ChartPoint getSelectedPoint() {
        return selectedPoint;
    }

    public ChartView setListener(ChartListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A mostly horizontal gesture changes range when it moved over 10 dp, or faster than 0.3 dp
     * per millisecond since touch down; 8 dp in 20 ms gives 0.4 and counts. Rightward movement
     * shows the previous range, leftward the next. Returns false for slow or vertical gestures, so
     * the caller snaps back.
     */
    public boolean onFling(float dx, float dy) {
        float x = Math.abs(dx);
        float y = Math.abs(dy);
        if ( x > y ) {
            boolean fling = (x > DensityUtil.dp(10) || (x / DensityUtil.dp(1)) / (System.currentTimeMillis() - touchDownTime) > 0.3);
            if ( fling ) {
                if ( dx > 0 ) {
                    // right scroll --> show previous range
                    this.scrollToPrevious();
                } else {
                    // show next range
                    this.scrollToNext();
                }
            }
            return fling;
        } else {
            return false;
        }
    }

    /**
     * WEEK labels are centred one stepWidth apart, and other labels right-aligned one range (six
     * steps) apart. Both sit one text height below plotBottom.
     */
    void drawDateLabels(Canvas canvas) {
        final Paint paint = this.textPaint;

        if (labels != null) {
            paint.setColor(0xffffffff);
            if (dateType == DateType.WEEK) {
                paint.setTextSize(DensityUtil.sp(13));
                final float labelStartX = this.labelStartX;
                float x = labelStartX;
                float y = plotBottom + paint.getTextSize();
                paint.setTextAlign(Paint.Align.CENTER);
                for (String s : labels) {
                    if (s != null) canvas.drawText(s, x, y, paint);
                    x += stepWidth;
                }
                paint.setTextSize(DensityUtil.sp(15));
                paint.setTextAlign(Paint.Align.LEFT);
            } else {
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setTextSize(DensityUtil.sp(20));

                final float labelStartX = this.labelStartX;

                float x = labelStartX;
                float y = plotBottom + paint.getTextSize();

                for (String label : labels) {
                    if (label != null) canvas.drawText(label, x, y, paint);
                    x += plotWidth + stepWidth;
                }
            }
        }
    }

    /**
     * Solid lines at topY and plotBottom, filled arrow markers and the dashed reference line;
     * onDraw draws them untranslated, so they stay fixed while the data scrolls.
     */
    void drawAxes(Canvas canvas) {
        final Paint paint = this.textPaint;

        paint.setStrokeWidth(DensityUtil.dp(2));

        // horizontal
        float left = leftMargin;
        canvas.drawLine(left, topY, plotRight, topY, paint);
        canvas.drawLine(left, plotBottom, plotRight, plotBottom, paint);

        // vertical

        canvas.drawPath(upArrowPath, paint);
        canvas.drawPath(downArrowPath, paint);
        // reference line
        Paint paint1 = this.axisPaint;
        canvas.drawPath(referencePath, paint1);

    }

    void drawLines(Canvas canvas) {
        // Nothing is drawn until the first recomputeRange has built linePath; the dashed
        // connectors exist only when prevValue or nextValue is plotted.
        if (linePath == null) return;
        canvas.drawPath(this.linePath, linePaint);
        canvas.drawPath(this.fillPath, this.fillPaint);

        Paint paint = this.refPaint;
        if (leftPath != null) canvas.drawPath(leftPath, paint);

        if (rightPath != null) canvas.drawPath(rightPath, paint);
    }

    void drawValueLabels(Canvas canvas) {
        final Paint paint = this.textPaint;

        // Both labels are null until the first recompute, and empty strings when no value is above
        // zero.
        if (maxLabel != null) {

            paint.setTextSize(DensityUtil.sp(10));
            paint.setTextAlign(Paint.Align.LEFT);

            canvas.drawText(maxLabel, yAxisX + DensityUtil.dp(9), topY + DensityUtil.dp(11), paint);
        }

        if (minLabel != null) {
            paint.setTextSize(DensityUtil.sp(10));
            paint.setTextAlign(Paint.Align.LEFT);

            canvas.drawText(minLabel, yAxisX + DensityUtil.dp(9), plotBottom - DensityUtil.dp(3), paint);
        }
    }

    void drawPoints(Canvas canvas) {
        final Paint paint = this.textPaint;
        for (ChartPoint pt : points) {
            paint.setColor(0xffffffff);
            canvas.drawCircle(pt.x, pt.y, DOT_RADIUS , paint);
            paint.setColor(selectedColor);
            canvas.drawCircle(pt.x, pt.y, DOT_RADIUS / 2, paint);
        }
        paint.setColor(0xffffffff);

        // The selected point's larger white disk is drawn after all the dots, so it covers that
        // dot.
        if (selectedPoint != null) {
            canvas.drawCircle(selectedPoint.x, selectedPoint.y, 2 * DOT_RADIUS , paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout comes first because recomputeRange needs plot sizes and paints. Lines, points and
        // date labels are then drawn under the offsetX translation, while axes and value labels
        // stay fixed.
        this.updateLayout(getWidth(), getHeight());
        if (this.dirty) {
            this.recomputeRange();
        }

        drawAxes(canvas);

        canvas.save();
        canvas.translate(offsetX, 0);
        drawLines(canvas);
        drawPoints(canvas);
        drawDateLabels(canvas);

        canvas.restore();

        drawValueLabels(canvas);
    }

    private ChartPoint firstPoint;

    private Path leftPath;
    private Path rightPath;
    private Path linePath;
    private Path fillPath;
    /**
     * Horizontal translation of the data layer; it is 0 at rest.
     */
    private float offsetX;
    /**
     * Touch-down time and position, used for the tap and fling tests on release.
     */
    private long touchDownTime;
    private float downX;
    private float downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while an animation runs, so a drag cannot break into a slide.
        if (scroller.running) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                float dx = eventX - downX;
                float dy = event.getY() - lastTouchY;
                // The direction is judged by the movement since the previous event, while the drag
                // offset is the total x distance since touch down.
                if (Math.abs(dy) > Math.abs(eventX - lastTouchX)) {
                    setParentScrollAble(true);
                    lastTouchY = event.getY();
                    lastTouchX = event.getX();
                    //上下滑动
                    return true;
                } else {
                    //左右滑动
                    setParentScrollAble(false);
                    applyOffset(dx);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    return true;
                }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long now = System.currentTimeMillis();
                dx = event.getX() - downX;
                // A tap is under 4 dp of travel and under 100 ms; it selects a point and clears
                // any small drag offset.
                if ( Math.abs(dx) < DensityUtil.dp(4) && (now - touchDownTime < 100) ) {
                    this.selectPointAt(event.getX(), event.getY());
                    this.resetOffset();
                } else {
                    // Any other release tries a fling, and if it is not one, the content snaps
                    // back to offset 0.
                    if (!this.onFling(dx, event.getY() - downY)) {
                        this.resetOffset();
                    }
                }
                break;
        }
        // Updated after every event, touch down included, so the first move compares against the
        // touch-down position.
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        return true;
    }

    /**
     * Sets the offset without redrawing; OffsetAnimator invalidates right after calling it.
     */
    void setOffset(float x) {
        offsetX = x;
    }

    /**
     * Moves the window one range forward. Old slots 6 to 17 move to 0 to 11, and the last non-null
     * record of old slots 0 to 5 becomes prevValue (unchanged when they are all empty). data fills
     * slots from 12, so it may hold at most six records. Example: old slot 9 becomes slot 3. Range
     * and points are rebuilt at once.
     */
    public void appendData(ChartRecord[] data, ChartRecord nextValue) {
        ChartRecord[] values = new ChartRecord[this.values.length];
        // find last of previous range
        ChartRecord prev = null;
        for ( int i = 0; i < this.values.length; i++ ) {
            if ( this.values[i] == null ) continue;
            if ( i < 6 ) prev = this.values[i];
            else values[i-6] = this.values[i];
        }

        if ( prev != null ) {
            this.prevValue = prev;
        }
        System.arraycopy(data, 0, values, 12, data.length);
        this.values = values;
        this.nextValue = nextValue;
        this.recomputeRange();
        this.postInvalidate();
    }

    /**
     * Moves the window one range back. Old slots 0 to 11 move to 6 to 17, and the descending loop
     * leaves the earliest non-null record of old slots 12 to 17 as nextValue. data fills slots
     * from 0, at most six records, and prevValue is replaced.
     */
    public void prependData(ChartRecord[] data, ChartRecord prevValue) {
        ChartRecord[] values = new ChartRecord[this.values.length];
        // find first of next range
        ChartRecord next = null;
        for ( int i = this.values.length - 1; i >= 0; i-- ) {
            if ( this.values[i] == null ) continue;
            if ( i >= this.values.length - 6 ) next = this.values[i];
            else values[i+6] = this.values[i];
        }

        if ( next != null ) {
            this.nextValue = next;
        }
        System.arraycopy(data, 0, values, 0, data.length);
        this.values = values;
        this.prevValue = prevValue;
        this.recomputeRange();
        this.postInvalidate();
    }

    /**
     * Builds a solid line through the points, a gradient-filled area under it reaching out to
     * prevPoint and nextPoint, and dashed connectors to those outside records.
     */
    void buildFillPath() {
        rightPath = null;
        leftPath = null;

        // prevValue is plotted at slot 0's x, and its connector needs at least one real point.
        if ( this.values[0] == null && this.prevValue != null ) {
            this.prevPoint = toPoint(0, this.prevValue.getValue(chartType));
            if (this.firstPoint != null) {
                leftPath = new Path();
                leftPath.moveTo(prevPoint.x, prevPoint.y);
                leftPath.lineTo(firstPoint.x, firstPoint.y);
            }
        }

        if ( this.values[this.values.length-1] == null && this.nextValue != null ) {
            this.nextPoint = toPoint(this.values.length - 1, this.nextValue.getValue(chartType));
            // With no real point, lastPoint falls back to prevPoint so the connector joins the two
            // outside records directly; if that is null too, no connector is drawn.
            if (lastPoint == null) {
                lastPoint = prevPoint;
            }

            if (lastPoint != null) {
                rightPath = new Path();
                rightPath.moveTo(nextPoint.x, nextPoint.y);
                rightPath.lineTo(lastPoint.x, lastPoint.y);
            }
        }

        linePath = new Path();
        fillPath = new Path();
        // The fill's vertical extent starts from prevPoint when there is one, otherwise from topY
        // and plotBottom. It then widens to every plotted y, and bottomY becomes the fill's lower
        // edge.
        float topY = prevPoint == null ? this.topY : prevPoint.y;
        float bottomY = prevPoint == null ? plotBottom : prevPoint.y;

        if (firstPoint != null) {
            this.linePath.moveTo(firstPoint.x, firstPoint.y);
        }

        if (prevPoint != null) {
            fillPath.moveTo(prevPoint.x, prevPoint.y);
        } else if (firstPoint != null) {
            fillPath.moveTo(firstPoint.x, firstPoint.y);
        }

        // A single point adds one vertex to the fill and none to the line, so the line is just a
        // moveTo.
        if ( points.size() == 1 ) {
            fillPath.lineTo(firstPoint.x, firstPoint.y);
            if ( topY > firstPoint.y ) topY = firstPoint.y;
            if ( bottomY < firstPoint.y ) bottomY = firstPoint.y;
        } else {
            for (int i = 0; i < points.size(); i++) {
                if (topY > points.get(i).y) {
                    topY = points.get(i).y;
                }
                if (bottomY < points.get(i).y) {
                    bottomY = points.get(i).y;
                }
                linePath.lineTo(points.get(i).x, points.get(i).y);
                fillPath.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        // The outline runs on to nextPoint, drops to bottomY, returns along bottomY to its
        // starting x and closes.
        if (this.nextPoint != null) {
            if (topY > nextPoint.y) topY = nextPoint.y;
            if (bottomY < nextPoint.y) bottomY = nextPoint.y;
            fillPath.lineTo(nextPoint.x, nextPoint.y);
            fillPath.lineTo(nextPoint.x, bottomY);
        } else if (lastPoint != null) {
            fillPath.lineTo(lastPoint.x, bottomY);
        }

        if (prevPoint != null) {
            fillPath.lineTo(prevPoint.x, bottomY);
        } else if (firstPoint != null) {
            fillPath.lineTo(firstPoint.x, bottomY);
        }
        fillPath.close();
        // The gradient runs from white at alpha 0x60 at topY to transparent at bottomY.
        fillPaint.setShader(new LinearGradient(0, topY, 0, bottomY,
                new int[] {0x60ffffff, 0x00ffffff}, null, Shader.TileMode.REPEAT));
    }

    /**
     * Receives the dates of each range that enters the window before or after it, and each newly
     * selected point, which may be null.
     */
    public interface ChartListener {
        void onPreviousRange(Date startDate, Date endDate);
        void onPointSelected(ChartPoint point);
        void onNextRange(Date startDate, Date nextDate);
    }
}
