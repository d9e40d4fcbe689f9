package com.calnoto.foreign.measure.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.dravanex.calnoto.R;

/**
 * A regular hexagon with a vertex at the top, as large as fits in the view and centred in it: filled
 * with the fill colour, showing the image (cut to the hexagon, centre-cropped) when there is one,
 * and outlined with the border. Only touches inside the hexagon count, so neighbouring cells of a
 * honeycomb each get their own taps.
 * <p>
 * Layout attributes: hexagonFillColor, hexagonBorderColor, hexagonBorderWidth.
 */
public class HexagonView extends AppCompatImageView {

    /** Told when the hexagon is tapped. */
    public interface OnHexagonClickListener {
        void onClick(View view);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hexagon = new Path();
    private final Region touchRegion = new Region();

    private int fillColor = Color.TRANSPARENT;
    private int borderColor = Color.TRANSPARENT;
    private float borderWidth;

    public HexagonView(Context context) {
        this(context, null);
    }

    public HexagonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HexagonView, defStyleAttr, 0);
            fillColor = a.getColor(R.styleable.HexagonView_hexagonFillColor, fillColor);
            borderColor = a.getColor(R.styleable.HexagonView_hexagonBorderColor, borderColor);
            borderWidth = a.getDimension(R.styleable.HexagonView_hexagonBorderWidth, borderWidth);
            a.recycle();
        }
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setFillColorResource(int colorRes) {
        setFillColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderColorResource(int colorRes) {
        setBorderColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Border width in pixels. */
    public void setBorderWidth(int widthPx) {
        borderWidth = widthPx;
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    /** Sets a click listener that only hears taps inside the hexagon. */
    public void setOnHexagonClickListener(final OnHexagonClickListener listener) {
        if (listener == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        hexagon.reset();
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            touchRegion.setEmpty();
            return;
        }
        // Circumradius of the largest hexagon with a vertex up: its width is sqrt(3) * r and its
        // height 2 * r. Half the border lies outside the path, so the path shrinks by that much.
        float radius = Math.min(contentWidth / (float) Math.sqrt(3), contentHeight / 2f) - borderWidth / 2f;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(-90 + 60 * i);
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                hexagon.moveTo(x, y);
            } else {
                hexagon.lineTo(x, y);
            }
        }
        hexagon.close();
        RectF bounds = new RectF();
        hexagon.computeBounds(bounds, true);
        touchRegion.setPath(hexagon, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
    }

    /** Whether (x, y), in the view's coordinates, lies inside the hexagon. */
    private boolean isInHexagon(float x, float y) {
        return touchRegion.contains((int) x, (int) y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !isInHexagon(event.getX(), event.getY())) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hexagon.isEmpty()) {
            updatePath(getWidth(), getHeight());
        }
        if (Color.alpha(fillColor) != 0) {
            fillPaint.setColor(fillColor);
            canvas.drawPath(hexagon, fillPaint);
        }
        if (getDrawable() != null) {
            int save = canvas.save();
            canvas.clipPath(hexagon);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (borderWidth > 0 && Color.alpha(borderColor) != 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(hexagon, borderPaint);
        }
    }
}
