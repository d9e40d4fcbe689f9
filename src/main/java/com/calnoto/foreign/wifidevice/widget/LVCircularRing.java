/*
 * Draws a light gray ring with a green 90-degree arc on top, and the arc's start angle turns one
 * full circle per animation cycle. With 8 repeats the ring runs nine cycles, for example 9 s via
 * start() or 5.4 s via startWithDuration(600), and then ends and reports to the end listener.
 */
package com.calnoto.foreign.wifidevice.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;

/**
 * 自定义加载view
 */
public class LVCircularRing extends LVBase {

    private float viewSize = 0;
    /**
     * Half of the 10-pixel stroke, so the stroke's outer edge touches the view bounds.
     */
    private float strokeInset = 0;
    /**
     * Used as the arc's start angle in onDraw, while the sweep itself stays 90 degrees.
     */
    private float sweepAngle = 0;
    RectF arcRect = new RectF();
    private Paint barPaint, viewPaint;
    public LVCircularRing(Context context) {
        super(context);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the superclass constructor; the two paint fields have no initializers, so these
     * settings survive.
     */
    private void initPaints() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.rgb(32, 165, 88));
        barPaint.setStrokeWidth(Float.valueOf(10));

        viewPaint = new Paint();
        viewPaint.setAntiAlias(true);
        viewPaint.setStyle(Paint.Style.STROKE);
        viewPaint.setColor(Color.parseColor("#E6E6E6"));
        viewPaint.setStrokeWidth(Float.valueOf(10));
    }

    @Override
    protected void prepareAnimation() {
    }

    @Override
    protected void initialize() {
        initPaints();
    }

    @Override
    protected void onAnimationUpdate2(ValueAnimator animator) {
        // Maps 0..1 to 0..360 degrees; a value of 0.25 puts the arc between 90 and 180 degrees,
        // measured clockwise from the right.
        sweepAngle = (Float) animator.getAnimatedValue() * 360;
        invalidate();
    }

    @Override
    protected void onAnimationRepeat2(Animator animation) {
    }

    @Override
    protected int getRepeatCount() {
        return 8;
    }

    @Override
    protected int getEndMode() {
        return 0 ;
    }
    @Override
    protected int getRepeatMode() {
        return Animation.RESTART;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For viewSize 100 the circle is centred at (50, 50) with radius 45, and arcRect spans 5
        // to 95, so the arc lies on the same circle.
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2 - strokeInset, viewPaint);
        arcRect = new RectF(strokeInset, strokeInset, viewSize - strokeInset, viewSize - strokeInset);
        canvas.drawArc(arcRect, sweepAngle, 90, false, barPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() > getHeight()) {
            viewSize = getMeasuredHeight();
        } else {
            viewSize = getMeasuredWidth();
        }
        strokeInset = 5;
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        postInvalidate();
    }
    public void setViewColor(int color) {
        viewPaint.setColor(color);
        postInvalidate();
    }
}
