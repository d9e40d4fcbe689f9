/*
 * Draws a ring whose bar colour and sweep come from two setters, both of which only store the
 * value and call invalidate, so the ring changes on the next onDraw. onMeasure asks for a square
 * of DensityUtil.dp(120) unless the parent dictates the size. onDraw fits the largest circle into
 * the padded area, reusing one RectF, then draws the full rim and, over it, the bar sweeping
 * progress degrees.
 */
package com.calnoto.foreign.wifidevice.wifiview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import util.DensityUtil;

/**
 * A progress ring: a light grey rim with an arc in the bar colour over it, starting at the top and
 * running clockwise. Progress is in degrees, 0 to 360 (a full ring).
 */
public class ProgressWheel extends View {

    private static final int RIM_COLOR = 0xFFE3E8EC;
    private static final int DEFAULT_SIZE_DP = 120;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The rim and the bar share this stroke width, and onDraw reads only barPaint's width when
        // it insets the circle, so the two widths must stay equal.
        float width = DensityUtil.dp(4);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(RIM_COLOR);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFF66C7F2);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    /** Progress in degrees, kept within 0 to 360. */
    public void setProgress(int degrees) {
        // Examples: 400 becomes 360 (a closed ring) and -20 becomes 0 (no bar).
        progress = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DensityUtil.dp(DEFAULT_SIZE_DP);
        // resolveSize uses the wanted size when the spec is UNSPECIFIED, the smaller of wanted and
        // limit under AT_MOST, and the parent's size under EXACTLY.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = barPaint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A stroke is centred on its path, so half of it would spill past the oval on each side;
        // subtracting the full stroke keeps it inside. With a 200×160 content area and an 8-pixel
        // stroke the diameter is 152.
        float diameter = Math.min(width, height) - stroke;
        // Padding or stroke can leave no room, and then nothing is drawn.
        if (diameter <= 0) {
            return;
        }
        // The circle is centred along the longer side: in the 200×160 example, left is paddingLeft
        // + 24 and top is paddingTop + 4.
        float left = getPaddingLeft() + (width - diameter) / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f;
        bounds.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (progress > 0) {
            // Angle 0 is the three o'clock position and a positive sweep runs clockwise, so
            // starting at -90 begins the bar at the top.
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
    }
}
