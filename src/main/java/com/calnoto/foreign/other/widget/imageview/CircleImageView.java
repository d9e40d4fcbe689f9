/*
 * Draws the image clipped to the largest circle inside the padding, then strokes an optional ring
 * just inside that circle's edge. The ring colour and width come from attributes or the two
 * setters. The ring is drawn only when the width is positive and the colour is not fully
 * transparent, so by default none shows.
 */
package com.calnoto.foreign.other.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dravanex.calnoto.R;

/**
 * A picture (an avatar) cut to the largest circle that fits the view, centre-cropped, with an
 * optional ring around it (circleBorderColor, circleBorderWidth in layouts).
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Rebuilt on every draw so onDraw allocates no new path.
     */
    private final Path circle = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderColor = Color.TRANSPARENT;
    private float borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
            // The defaults are the field values: a transparent colour and zero width.
            borderColor = a.getColor(R.styleable.CircleImageView_circleBorderColor, borderColor);
            borderWidth = a.getDimension(R.styleable.CircleImageView_circleBorderWidth, borderWidth);
            a.recycle();
        }
        // Set after the attributes are read, so it overrides any scaleType the layout gave.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /** Ring width in pixels. */
    public void setBorderWidth(int widthPx) {
        borderWidth = widthPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // For example, a 100 by 80 view without padding gives centre (50, 40) and radius 40. A
        // view with no content area draws nothing.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        if (radius <= 0) {
            return;
        }
        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(circle);
        // The image is drawn under the clip; restoring afterwards leaves the ring unclipped.
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0 && Color.alpha(borderColor) != 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke straddles its path, so shrinking the radius by half the width keeps the
            // ring inside the circle. Radius 40 and width 4 draw at 38, covering 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
