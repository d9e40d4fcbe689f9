/*
 * Draws a rounded-rectangle bubble with a triangular arrow on its top or bottom edge, filled with
 * color and outlined in light grey. The setters return this so they chain, and they take effect on
 * the next draw. draw rebuilds both paths from the current bounds each time. The arrow band takes
 * arrowWidth pixels off the rectangle's top or bottom, so the arrow is as tall as its base is
 * wide.
 */
package app.popup2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import util.DensityUtil;

public class ArrowDrawable extends Drawable {

    private Paint paint;

    /**
     * strokePath is the open two-sided outline of the arrow; fillPath is the closed triangle that
     * also covers the rectangle border under the arrow base.
     */
    private Path strokePath;
    private Path fillPath;
    private RectF rect;

    private int color;
    private boolean arrowUp;
    private int arrowWidth;
    private int cornerRadius;
    private int arrowPosition;

    public ArrowDrawable() {
        super();

        paint = new Paint();
        strokePath = new Path();
        fillPath = new Path();
        rect = new RectF();

        color = Color.WHITE;
        arrowUp = true;
        arrowWidth = 24;
        cornerRadius = 15;
        // Defaults are in pixels; arrowPosition is the x of the arrow tip, measured from the
        // drawable's left edge.
        arrowPosition = 60;
    }

    public ArrowDrawable setArrowPosition(int x) {
        this.arrowPosition = x;
        return this;
    }

    public ArrowDrawable setColor(int color) {
        this.color = color;
        return this;
    }

    public ArrowDrawable setCornerRadius(int px) {
        this.cornerRadius = px;
        return this;
    }

    public ArrowDrawable setArrowWidth(int px) {
        this.arrowWidth = px;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // The paths are reset at the start of every draw so shapes do not accumulate across
        // redraws.
        strokePath.reset();
        fillPath.reset();
        int w = getBounds().width();
        int h = getBounds().height();

        // One dp in pixels, used both as the stroke width and as the inset that keeps the
        // rectangle's outline inside the bounds.
        int px = DensityUtil.dpToPx(1);

        int left;
        int top;
        int right = w - px;
        int bottom;

        if (arrowUp) {
            left = px;
            top = arrowWidth;
            bottom = h - px;

            strokePath.moveTo(arrowPosition - arrowWidth / 2, top);
            // The fill triangle's base sits one px below the rectangle top, so filling it covers
            // the grey border under the arrow. Example: arrowWidth 24, px 3, arrowPosition 60
            // gives a base from (48,27) to (72,27) and the tip at (60,0).
            fillPath.moveTo(arrowPosition - arrowWidth / 2, top + px);
            strokePath.lineTo(arrowPosition, 0);
            fillPath.lineTo(arrowPosition, 0);
            strokePath.lineTo(arrowPosition + arrowWidth / 2, top);
            fillPath.lineTo(arrowPosition + arrowWidth / 2, top + px);
            fillPath.close();
        } else {
            left = px;
            top = px;
            bottom = h - arrowWidth;

            strokePath.moveTo(arrowPosition - arrowWidth / 2, bottom);
            // Mirror of the upward case: the base sits one px above the rectangle bottom and the
            // tip is on the bottom edge h.
            fillPath.moveTo(arrowPosition - arrowWidth / 2, bottom - px);
            strokePath.lineTo(arrowPosition, h);
            fillPath.lineTo(arrowPosition, h);
            strokePath.lineTo(arrowPosition + arrowWidth / 2, bottom);
            fillPath.lineTo(arrowPosition + arrowWidth / 2, bottom - px);
            fillPath.close();
        }

        rect.set(left, top, right, bottom);

        // Order matters: rectangle fill, rectangle border, arrow fill over that border, then the
        // arrow outline; stroking the rectangle last would leave a grey line across the arrow
        // base.
        paint.setStrokeWidth(px);

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(fillPath, paint);

        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(strokePath, paint);
    }

    public ArrowDrawable setArrowUp(boolean top) {
        this.arrowUp = top;
        return this;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }


}
