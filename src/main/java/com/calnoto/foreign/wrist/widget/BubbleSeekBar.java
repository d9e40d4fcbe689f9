/*
 * Turns horizontal drags into a progress from 0 to 100 and draws the bar from that one value. Four
 * helpers derive the geometry from the view size: trackLeft, trackRight, trackCenterY and thumbX.
 * onDraw uses them to place the track and thumb, and moveTo inverts the same mapping to turn a
 * touch x into progress. The tracking flag, set on ACTION_DOWN and cleared on up or cancel,
 * decides whether onDraw adds the bubble. On a touch, the start callback comes before the first
 * move, and the stop callback comes after the last move.
 */
package com.calnoto.foreign.wrist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import util.DensityUtil;

/**
 * A seek bar from 0 to 100: a rounded track in the background colour, filled in the theme colour
 * up to a round thumb. While the thumb is held, a bubble above it shows the progress. The
 * listener hears the progress while it changes under the finger (as a whole number and as a
 * float), and when the touch starts and ends; progress set in code is not reported.
 */
public class BubbleSeekBar extends View {

    /** Hears the user move the bar. */
    public interface OnProgressChangedListener {
        /**
         * Called only from moveTo, and only when the new progress differs from the stored one. The
         * int is Math.round of the float, so 49.6 is reported as 50.
         */
        void onProgressChanged(int progress, float progressFloat);

        /**
         * Sent on ACTION_DOWN before the thumb jumps to the finger, so it carries the progress
         * held before the touch.
         */
        void onStartTrackingTouch(int progress, float progressFloat);

        /**
         * Sent on up or cancel after the final move, so it carries the resting progress.
         */
        void onStopTrackingTouch(int progress, float progressFloat);
    }

    /** The same listener under its other name. */
    public interface OnProgressListener extends OnProgressChangedListener {
    }

    /**
     * Upper end of the range; thumbX and moveTo both scale by it.
     */
    private static final float MAX = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Reused on every draw and reset before each rebuild.
     */
    private final Path bubble = new Path();

    private int bgColor = 0xFFE3E8EC;
    private int themeColor = 0xFF66C7F2;
    /**
     * Always within 0 to MAX, because setProgress and moveTo both clamp it.
     */
    private float progress;
    /**
     * Only while this is true does onDraw add the bubble.
     */
    private boolean tracking;
    private OnProgressChangedListener listener;

    private final float trackHeight = DensityUtil.dp(4);
    private final float thumbRadius = DensityUtil.dp(9);
    /**
     * Besides sizing the bubble, this radius sets the track's side insets and part of the measured
     * height.
     */
    private final float bubbleRadius = DensityUtil.dp(14);

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.sp(12));
        // Centre alignment makes the x passed to drawText the bubble's centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** Colour of the empty track. */
    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    /** Colour of the filled track, the thumb and the bubble. */
    public void setThemeColor(int color) {
        themeColor = color;
        invalidate();
    }

    public int getThemeColor() {
        return themeColor;
    }

    /** Progress from 0 to 100 (clamped); not reported to the listener. */
    public void setProgress(float progress) {
        // The listener is not called here, so values set in code stay silent.
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // From top to bottom this stacks the bubble diameter, an 8 dp gap and the thumb diameter,
        // matching onDraw, which puts the bubble centre thumbRadius + 8 dp + bubbleRadius above
        // the track centre.
        int wanted = (int) (bubbleRadius * 2 + DensityUtil.dp(8) + thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        // Under EXACTLY or AT_MOST the bar takes the whole offered width; 200 dp is used only when
        // the width is unspecified.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? DensityUtil.dp(200) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    private float trackLeft() {
        // Insetting by the larger radius keeps the thumb and the bubble inside the padding at both
        // 0 and 100.
        return getPaddingLeft() + Math.max(thumbRadius, bubbleRadius);
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - Math.max(thumbRadius, bubbleRadius);
    }

    private float trackCenterY() {
        // The track sits low enough that the thumb's bottom edge meets the bottom padding.
        return getHeight() - getPaddingBottom() - thumbRadius;
    }

    private float thumbX() {
        // Example: with the track from 14 to 214, a progress of 25 gives 14 + 200 × 0.25 = 64.
        return trackLeft() + (trackRight() - trackLeft()) * progress / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = trackCenterY();
        float left = trackLeft();
        float right = trackRight();
        float x = thumbX();
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(bgColor);
        rect.set(left, cy - trackHeight / 2, right, cy + trackHeight / 2);
        canvas.drawRoundRect(rect, trackHeight / 2, trackHeight / 2, paint);

        paint.setColor(themeColor);
        // The filled part is painted over the full-width empty track; at progress 0 its width is
        // zero.
        rect.set(left, cy - trackHeight / 2, x, cy + trackHeight / 2);
        canvas.drawRoundRect(rect, trackHeight / 2, trackHeight / 2, paint);
        canvas.drawCircle(x, cy, thumbRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, thumbRadius / 3, paint);

        if (tracking) {
            float bubbleCy = cy - thumbRadius - DensityUtil.dp(8) - bubbleRadius;
            bubble.reset();
            bubble.addCircle(x, bubbleCy, bubbleRadius, Path.Direction.CW);
            // The triangle's base lies inside the circle at 0.85 of the radius and its tip sits 6
            // dp below the circle, within the 8 dp gap, so the shape points at the thumb.
            bubble.moveTo(x - bubbleRadius * 0.5f, bubbleCy + bubbleRadius * 0.85f);
            bubble.lineTo(x, bubbleCy + bubbleRadius + DensityUtil.dp(6));
            bubble.lineTo(x + bubbleRadius * 0.5f, bubbleCy + bubbleRadius * 0.85f);
            bubble.close();
            paint.setColor(themeColor);
            canvas.drawPath(bubble, paint);
            String text = String.valueOf(Math.round(progress));
            // ascent is negative and descent positive, so subtracting half their sum from bubbleCy
            // centres the glyphs vertically on the bubble.
            canvas.drawText(text, x, bubbleCy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    private void moveTo(float x) {
        float width = trackRight() - trackLeft();
        // This inverts thumbX: x = 114 on a 14–214 track gives 50. A zero-width track yields 0
        // rather than a division by zero, and touches past either end are clamped.
        float newProgress = width <= 0 ? 0 : (x - trackLeft()) / width * MAX;
        newProgress = Math.max(0f, Math.min(MAX, newProgress));
        if (newProgress != progress) {
            progress = newProgress;
            if (listener != null) {
                listener.onProgressChanged(Math.round(progress), progress);
            }
        }
        // Invalidated even without a change, because the bubble must appear on ACTION_DOWN.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets touches on a disabled bar pass to views below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag until the touch ends.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(Math.round(progress), progress);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before the stop callback, so the stop callback
                // reports it.
                moveTo(event.getX());
                tracking = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(Math.round(progress), progress);
                }
                invalidate();
                // Only a real lift counts as a click; a cancel does not.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
