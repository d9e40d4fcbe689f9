package com.calnoto.foreign.system.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.Locale;

import util.DensityUtil;

/**
 * A horizontal ruler to pick a value by sliding it under a fixed centre line.
 * <p>
 * The ruler runs from the start value to the end value; each whole step is a long tick with its
 * label (the step times the multiple, e.g. 7 and multiple 1000 read "7000") and is divided into
 * the small partition count of short ticks, which is also the precision of the value (10 gives
 * tenths, 14 gives fourteenths of a stone, i.e. pounds). The value under the centre line shows
 * large above it, in the value colour, followed by the unit; the centre line is in the theme
 * colour. A drag or fling moves the ruler and it settles on the nearest small tick.
 * <p>
 * Set the range, unit, partitions and default value, then call {@link #build()} (or
 * {@link #refresh()} / {@link #initView()}, which do the same). The value listener hears the value
 * each time the user moves the ruler onto another tick (not when the value is set in code); the
 * action-up listener hears when the user has let go and the ruler has come to rest. The surface
 * is translucent and drawn on top, so the screen behind shows around the ticks.
 */
public class RulerView extends SurfaceView implements SurfaceHolder.Callback {

    /** Told the value under the centre line. */
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    /** Told when the user has let go of the ruler and it has settled. */
    public interface OnActionUpListener {
        void onActionUp();
    }

    private static final int DEFAULT_HEIGHT_DP = 110;
    private static final int TICK_COLOR = 0xFFC4CDD5;
    private static final int LABEL_COLOR = 0xFF94AAB7;

    private int startValue = 0;
    private float endValue = 330f;
    private int partitionCount = 10;
    private int multiple = 1;
    private float defaultValue = 0f;
    private String unit = "";
    private int themeColor = 0xFF4BD763;
    private int valueColor = 0xFF333333;

    private final float tickSpacing = DensityUtil.dp(8);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Number of small ticks from start to end. */
    private int tickCount;
    /** Scroll position in pixels: 0 puts the start value under the centre line. */
    private float offset;
    private int currentIndex = -1;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float lastX;
    private boolean settlingAfterRelease;
    private boolean surfaceReady;

    private OnValueChangeListener valueChangeListener;
    private OnActionUpListener actionUpListener;

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                setOffset(scroller.getCurrX());
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            onSettled();
        }
    };

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        tickPaint.setColor(TICK_COLOR);
        tickPaint.setStrokeWidth(DensityUtil.dp(1));
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(DensityUtil.dp(3));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        labelPaint.setColor(LABEL_COLOR);
        labelPaint.setTextSize(DensityUtil.sp(12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(DensityUtil.sp(30));
        valuePaint.setFakeBoldText(true);
        unitPaint.setTextSize(DensityUtil.sp(14));

        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        build();
    }

    // ---- settings ----

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    /** Number of small ticks in one whole step; at least 1. */
    public void setSmallPartitionCount(int count) {
        this.partitionCount = Math.max(1, count);
    }

    /** Factor the labels and the shown value are multiplied by (the reported value is not). */
    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    /** The value to start at; it is clamped to the range and snapped to a small tick. */
    public void setDefaultValue(float value) {
        this.defaultValue = value;
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        redraw();
    }

    /** Colour of the centre line. */
    public void setThemeColor(int color) {
        this.themeColor = color;
        redraw();
    }

    /** Colour of the value shown above the centre line. */
    public void setValueColor(int color) {
        this.valueColor = color;
        redraw();
    }

    /** Applies the settings: the ruler is laid out again and moved to the default value. */
    public void build() {
        scroller.forceFinished(true);
        removeCallbacks(flingStep);
        tickCount = Math.max(0, Math.round((endValue - startValue) * partitionCount));
        int index = Math.round((defaultValue - startValue) * partitionCount);
        index = Math.max(0, Math.min(tickCount, index));
        offset = index * tickSpacing;
        currentIndex = index;
        redraw();
    }

    /** Same as {@link #build()}. */
    public void refresh() {
        build();
    }

    /** Same as {@link #build()}. */
    public void initView() {
        build();
    }

    /** Sets the listener; it hears the value each time the user moves the ruler to a new tick. */
    public void setValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    public void setOnActionUpListener(OnActionUpListener listener) {
        this.actionUpListener = listener;
    }

    /** The value under the centre line. */
    private float getValue() {
        return valueAt(currentIndex < 0 ? 0 : currentIndex);
    }

    private float valueAt(int index) {
        // Rounded to 4 decimals, so 5 + 3 / 10 reads 5.3 and not 5.2999997.
        return Math.round((startValue + index / (float) partitionCount) * 10000f) / 10000f;
    }

    // ---- scrolling ----

    private float maxOffset() {
        return tickCount * tickSpacing;
    }

    private void setOffset(float newOffset) {
        offset = Math.max(0, Math.min(maxOffset(), newOffset));
        int index = Math.round(offset / tickSpacing);
        if (index != currentIndex) {
            currentIndex = index;
            if (valueChangeListener != null) {
                valueChangeListener.onValueChange(getValue());
            }
        }
        redraw();
    }

    private void snapToTick() {
        int index = Math.round(offset / tickSpacing);
        float target = index * tickSpacing;
        if (Math.abs(target - offset) < 0.5f) {
            setOffset(target);
            onSettled();
            return;
        }
        scroller.startScroll((int) offset, 0, (int) (target - (int) offset), 0, 150);
        postOnAnimation(flingStep);
    }

    private void onSettled() {
        float target = Math.round(offset / tickSpacing) * tickSpacing;
        if (offset != target) {
            setOffset(target);
        }
        if (settlingAfterRelease) {
            settlingAfterRelease = false;
            if (actionUpListener != null) {
                actionUpListener.onActionUp();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(flingStep);
                settlingAfterRelease = false;
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // Sliding the ruler to the left brings larger values under the line.
                setOffset(offset - dx);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                getParent().requestDisallowInterceptTouchEvent(false);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                settlingAfterRelease = true;
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling((int) offset, 0, (int) -velocity, 0, 0, (int) maxOffset(), 0, 0);
                    // End the fling on a tick.
                    int finalX = scroller.getFinalX();
                    int snapped = Math.round(Math.round(finalX / tickSpacing) * tickSpacing);
                    scroller.setFinalX(Math.max(0, Math.min((int) maxOffset(), snapped)));
                    postOnAnimation(flingStep);
                } else {
                    snapToTick();
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    // ---- drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = DensityUtil.screenWidth;
        }
        int height = resolveSize(DensityUtil.dp(DEFAULT_HEIGHT_DP), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        redraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    private void redraw() {
        if (!surfaceReady) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas();
            if (canvas != null) {
                drawRuler(canvas);
            }
        } finally {
            if (canvas != null) {
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    private String formatValue(float value) {
        if (multiple != 1) {
            return String.valueOf(Math.round(value * multiple));
        }
        if (partitionCount == 1) {
            return String.valueOf(Math.round(value));
        }
        String text = String.format(Locale.US, "%.4f", value);
        int end = text.length();
        while (text.charAt(end - 1) == '0' && text.charAt(end - 2) != '.') {
            end--;
        }
        return text.substring(0, end);
    }

    /** Draws the ruler at the current position on canvas. */
    void drawRuler(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        int width = getWidth();
        int height = getHeight();
        float centerX = width / 2f;

        // value and unit
        String valueText = formatValue(getValue());
        valuePaint.setColor(valueColor);
        unitPaint.setColor(valueColor);
        float valueWidth = valuePaint.measureText(valueText);
        float unitWidth = unit.isEmpty() ? 0 : unitPaint.measureText(unit) + DensityUtil.dp(4);
        float textLeft = centerX - (valueWidth + unitWidth) / 2f;
        float valueBaseline = -valuePaint.ascent() + DensityUtil.dp(2);
        canvas.drawText(valueText, textLeft, valueBaseline, valuePaint);
        if (!unit.isEmpty()) {
            canvas.drawText(unit, textLeft + valueWidth + DensityUtil.dp(4), valueBaseline, unitPaint);
        }

        // ticks
        float rulerTop = valueBaseline + valuePaint.descent() + DensityUtil.dp(8);
        float longTick = Math.max(DensityUtil.dp(12), (height - rulerTop) * 0.45f);
        float shortTick = longTick / 2f;
        int first = (int) Math.floor((offset - centerX) / tickSpacing) - 1;
        int last = (int) Math.ceil((offset + centerX) / tickSpacing) + 1;
        first = Math.max(0, first);
        last = Math.min(tickCount, last);
        for (int i = first; i <= last; i++) {
            float x = centerX + i * tickSpacing - offset;
            boolean major = i % partitionCount == 0;
            canvas.drawLine(x, rulerTop, x, rulerTop + (major ? longTick : shortTick), tickPaint);
            if (major) {
                String label = String.valueOf((startValue + i / partitionCount) * multiple);
                canvas.drawText(label, x, rulerTop + longTick + DensityUtil.dp(4) - labelPaint.ascent(), labelPaint);
            }
        }

        // centre line
        linePaint.setColor(themeColor);
        canvas.drawLine(centerX, rulerTop - DensityUtil.dp(2), centerX, rulerTop + longTick + DensityUtil.dp(2), linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flingStep);
        super.onDetachedFromWindow();
    }
}
