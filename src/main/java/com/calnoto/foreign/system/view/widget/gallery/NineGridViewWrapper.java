package com.calnoto.foreign.system.view.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.dravanex.calnoto.R;

import util.DensityUtil;

/**
 * One picture of a nine-picture grid. It darkens while pressed, marks a long picture (much taller
 * than wide) with a "long image" tag in its bottom-right corner, and for a lone picture shown with
 * MATRIX scaling {@link #setImageAndViewSize} scales the picture to the view's width and shows it
 * from its top, so a long picture shows its beginning.
 */
public class NineGridViewWrapper extends AppCompatImageView {

    private static final int PRESSED_MASK = 0x33000000;

    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tagTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF tagRect = new RectF();
    private boolean longImage;

    public NineGridViewWrapper(Context context) {
        this(context, null);
    }

    public NineGridViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagPaint.setColor(0x99000000);
        tagTextPaint.setColor(Color.WHITE);
        tagTextPaint.setTextSize(DensityUtil.sp(10));
    }

    /** Whether to show the "long image" tag. */
    public void setLongImage(boolean longImage) {
        this.longImage = longImage;
        invalidate();
    }

    /**
     * Fits a picture of imageWidth x imageHeight into a view of viewWidth x viewHeight: scaled to
     * the view's width and placed at the top (for MATRIX scaling).
     */
    public void setImageAndViewSize(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        float scale = viewWidth / (float) imageWidth;
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(PRESSED_MASK);
        }
        if (longImage) {
            String tag = getContext().getString(R.string.widget_long_image);
            float padding = DensityUtil.dp(4);
            float textWidth = tagTextPaint.measureText(tag);
            float textHeight = tagTextPaint.descent() - tagTextPaint.ascent();
            float right = getWidth() - getPaddingRight();
            float bottom = getHeight() - getPaddingBottom();
            tagRect.set(right - textWidth - 2 * padding, bottom - textHeight - padding, right, bottom);
            canvas.drawRoundRect(tagRect, padding, padding, tagPaint);
            canvas.drawText(tag, tagRect.left + padding, tagRect.bottom - padding / 2 - tagTextPaint.descent(), tagTextPaint);
        }
    }
}
