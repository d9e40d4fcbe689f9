package com.calnoto.foreign.wrist.widget.numprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dravanex.calnoto.R;

import util.DensityUtil;

/**
 * A flat horizontal progress bar with its number written at the end of the reached part: the
 * reached part in the reached colour, then the number, then the rest of the bar in the unreached
 * colour.
 * <p>
 * The progress offset is a head start: the bar is drawn from the progress, but the number shows
 * the progress less the offset. Callers add the offset to the real value, so a value of 0 still
 * shows a short bar and reads "0". Progress above the maximum fills the bar.
 * <p>
 * Layout attributes: npbReachedColor, npbUnreachedColor, npbTextColor, npbTextSize, npbMax.
 */
public class NumberProgressBar extends View {

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int max = 100;
    private int progress;
    private int progressOffset;
    private final float barHeight = DensityUtil.dp(6);
    private final float textGap = DensityUtil.dp(4);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int reachedColor = 0xFF66C7F2;
        int unreachedColor = 0xFFE3E8EC;
        int textColor = 0xFF94AAB7;
        float textSize = DensityUtil.sp(12);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyleAttr, 0);
            reachedColor = a.getColor(R.styleable.NumberProgressBar_npbReachedColor, reachedColor);
            unreachedColor = a.getColor(R.styleable.NumberProgressBar_npbUnreachedColor, unreachedColor);
            textColor = a.getColor(R.styleable.NumberProgressBar_npbTextColor, textColor);
            textSize = a.getDimension(R.styleable.NumberProgressBar_npbTextSize, textSize);
            max = Math.max(1, a.getInt(R.styleable.NumberProgressBar_npbMax, max));
            a.recycle();
        }
        reachedPaint.setColor(reachedColor);
        unreachedPaint.setColor(unreachedColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    /** The head start added to the progress; the number shown leaves it out. */
    public void setProgressOffset(int offset) {
        this.progressOffset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textHeight = textPaint.descent() - textPaint.ascent();
        int wanted = (int) Math.ceil(Math.max(barHeight, textHeight)) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? DensityUtil.dp(200) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        String text = String.valueOf(Math.max(0, progress - progressOffset));
        float textWidth = textPaint.measureText(text);
        float barSpace = right - left - textWidth - 2 * textGap;
        if (barSpace <= 0) {
            return;
        }
        float fraction = Math.min(1f, progress / (float) max);
        float reachedEnd = left + barSpace * fraction;
        float radius = barHeight / 2f;
        if (reachedEnd > left) {
            rect.set(left, centerY - radius, reachedEnd, centerY + radius);
            canvas.drawRoundRect(rect, radius, radius, reachedPaint);
        }
        float textLeft = reachedEnd + textGap;
        canvas.drawText(text, textLeft, centerY - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        float unreachedStart = textLeft + textWidth + textGap;
        if (unreachedStart < right) {
            rect.set(unreachedStart, centerY - radius, right, centerY + radius);
            canvas.drawRoundRect(rect, radius, radius, unreachedPaint);
        }
    }
}
