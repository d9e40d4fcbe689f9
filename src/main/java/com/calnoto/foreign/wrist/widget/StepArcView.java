/*
 * Draws a step-count ring: a translucent background arc, a white progress arc over it, the
 * formatted step count in the middle, a label from R.string.walk below the count, and a rank badge
 * near the bottom. updateProgress drives it by turning steps into an angle and animating
 * progressAngle from the old angle to the new one, calling invalidate on every frame, and it also
 * resizes the count text by its digit count. onDraw stores the ring's bounding square in
 * arcBounds, and onTouchEvent tests that square when the finger lifts before calling the
 * registered RectClickListener.
 */
package com.calnoto.foreign.wrist.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dravanex.calnoto.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 步数
 */
public class StepArcView extends View {
    /**
     * Serves both as the stroke thickness and as the inset of the ring's square. It is set after
     * the View constructor has run, so dpToPx can already read the display density.
     */
    private float strokeWidth = dpToPx(8);                                  //圆环的宽度
    /**
     * Stays 0 until updateProgress calls setTextSize.
     */
    private float textSize = 0;                                             //步数文字的大小
    /**
     * Holds the raw count as plain decimal digits. updateProgress reads it back as the previous
     * value and formatNumber parses it, so it must always be an integer string.
     */
    private String valueText = "0";                                         //显示步数
    /**
     * Angles are in degrees clockwise from three o'clock, as Canvas.drawArc takes them. Starting
     * at 135 and sweeping 270 ends at 45, which leaves a 90-degree gap centred at the bottom.
     */
    private float startAngle = 135;                                         //开始角度
    private float sweepAngle = 270;                                         //环划过多少度
    /**
     * Sweep of the white arc, from 0 up to sweepAngle; the animator rewrites it on every frame.
     */
    private float progressAngle = 0;                                        //进度的角度
    private int animationDuration = 1500;                                   //动画时长
    private ArrayList<RectF> arcBounds = new ArrayList<RectF>();            //控件的位置
    private int rank;                                                       //排名显示

    public StepArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dpToPx(float dp) {
        // Rounds half away from zero. At density 2.75, 14dp is 38.5, plus 0.5 gives 39.0, which
        // truncates to 39.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * 画进度条
     */
    private void drawProgressArc(Canvas canvas, RectF arcBounds) {
        Paint progressPaint = new Paint();
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.WHITE);
        // Drawn after the background arc and over the same square from startAngle, so the white
        // stroke covers part of the dark one.
        canvas.drawArc(arcBounds, startAngle, progressAngle, false, progressPaint);
    }

    /**
     * 画环的背景色
     */
    private void drawBackgroundArc(Canvas canvas, RectF arcBounds) {
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#33000000"));
        backgroundPaint.setStrokeJoin(Paint.Join.ROUND);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, backgroundPaint);
    }

    /**
     * 绘制中间的步数
     */
    private void drawValueText(Canvas canvas, float centerX) {
        Paint valueTextPaint = new Paint();
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setTextSize(textSize);
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        valueTextPaint.setTypeface(font);
        valueTextPaint.setColor(Color.WHITE);
        Rect textBounds = new Rect();
        valueTextPaint.getTextBounds(formatNumber(valueText), 0, formatNumber(valueText).length(), textBounds);
        // The baseline is the view's vertical centre plus half the digits' ink height, which
        // centres the digits on getHeight()/2. Example: height 300 and text height 40 give a
        // baseline at 170.
        canvas.drawText(formatNumber(valueText), centerX, (int) getHeight() / 2 + textBounds.height() / 2, valueTextPaint);

    }

    /**
     * 绘制步数单位
     *
     * @param canvas
     * @param centerX
     */
    private void drawWalkLabel(Canvas canvas, float centerX) {
        Paint valueTextPaint1 = new Paint();
        valueTextPaint1.setTextSize(dpToPx(14));
        valueTextPaint1.setTextAlign(Paint.Align.CENTER);
        valueTextPaint1.setAntiAlias(true);
        valueTextPaint1.setColor(Color.WHITE);
        String walk = getContext().getString(R.string.walk);
        Rect textBounds1 = new Rect();
        valueTextPaint1.getTextBounds(walk, 0, walk.length(), textBounds1);
        // The baseline is one fifteenth of the height, plus the label's own height, plus the
        // count's height. Example: height 300, label 30 and count 40 give 20 + 30 + 40 = 90.
        canvas.drawText(walk, centerX, (int) (getHeight() / 15 + textBounds1.height() + measureTextHeight(textSize)), valueTextPaint1);
    }

    /**
     * 绘制排名
     */
    private void drawRankBadge(Canvas canvas, float centerX) {
        //排名的画笔
        Paint textPaint2 = new Paint();
        String rankTip = "";
        textPaint2.setTextSize(dpToPx(13));
        textPaint2.setTextAlign(Paint.Align.CENTER);
        textPaint2.setAntiAlias(true);
        textPaint2.setColor(Color.WHITE);
        rankTip = "\uD83C\uDFC6" + String.valueOf(rank);
        Rect textBounds = new Rect();
        textPaint2.getTextBounds(rankTip, 0, rankTip.length(), textBounds);
        // Places the badge baseline 5dp above the bottom edge, lifted further by half the badge
        // text height and half the count text height.
        int y = (int) (getHeight() - textBounds.height() / 2 - measureTextHeight(textSize) / 2 - dpToPx(5));
        //绘制圆角背景
        RectF roundRect = new RectF();
        // The rounded background reaches 15dp past the text on each side. It runs from 5dp plus a
        // full text height above the baseline down to half a text height below it.
        roundRect.left = centerX - textBounds.width() / 2 - dpToPx(15);
        roundRect.right = centerX + textBounds.width() / 2 + dpToPx(15);
        roundRect.top = y - textBounds.height() - dpToPx(5);
        roundRect.bottom = y + textBounds.height() / 2;
        Paint roundPaint = new Paint();
        roundPaint.setColor(Color.parseColor("#33000000"));
        canvas.drawRoundRect(roundRect, dpToPx(10), dpToPx(10), roundPaint);

        //绘制排名文字
        canvas.drawText(rankTip, centerX, y, textPaint2);
    }

    private void animateProgress(float oldProgress, float newProgress, int animationDuration) {
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(oldProgress, newProgress);
        progressAnimator.setDuration(animationDuration);
        progressAnimator.setTarget(progressAngle);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onDraw reads this field, so invalidate makes every animation frame redraw the
                // arc at the new angle.
                progressAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }

    //格式化展示的步数
    public String formatNumber(String valueText) {
        // Groups digits with the Chinese locale's separator, so 12345 becomes 12,345. Input that
        // is not an int throws NumberFormatException.
        return NumberFormat.getInstance(Locale.CHINA).format(Integer.valueOf(valueText));
    }

    //步数文字的高度
    public int measureTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect textBounds = new Rect();
        // Measures the field valueText, not a formatted string; the parameter only sets the size.
        paint.getTextBounds(valueText, 0, valueText.length(), textBounds);
        return textBounds.height();
    }

    //更新进度
    public void updateProgress(int maxSteps, int currentSteps) {
        // The badge shows this value, so the rank is set to maxSteps.
        this.rank = maxSteps;
        // 进度环最多画满，文字仍显示实际步数
        int cappedSteps = currentSteps > maxSteps ? maxSteps : currentSteps;
        // Must run before valueText is overwritten below, because it reads the previously shown
        // count. Example with maxSteps 8000 and a sweep of 270: an old count of 2000 gives 67.5
        // degrees and a new count of 6000 gives 202.5, so the arc animates from 67.5 to 202.5.
        float oldProgress = Integer.valueOf(valueText) / (float) maxSteps * sweepAngle;
        float newProgress = cappedSteps / (float) maxSteps * sweepAngle;
        animateProgress(oldProgress, newProgress, animationDuration);
        valueText = String.valueOf(currentSteps);
        // This is the digit-count sizing method below. The new size shows on the next redraw,
        // which the running animator triggers.
        setTextSize(currentSteps);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Being clickable makes super.onTouchEvent consume ACTION_DOWN, and without that the
        // ACTION_UP that does the hit test would not reach this view.
        setClickable(true);
        float centerX = (int) getWidth() / 2;
        // The square is as tall as the view is wide, inset by strokeWidth on every side. Width 400
        // with a stroke of 22 gives a square from 22,22 to 378,378.
        RectF arcBounds = new RectF(0 + strokeWidth, strokeWidth, 2 * centerX - strokeWidth, 2 * centerX - strokeWidth);
        this.arcBounds.add(arcBounds);
        //绘制环的背景色
        drawBackgroundArc(canvas, arcBounds);
        //绘制进度条
        drawProgressArc(canvas, arcBounds);
        //绘制中间的步数
        drawValueText(canvas, centerX);
        //绘制步数单位
        drawWalkLabel(canvas, centerX);
        //绘制排名
        drawRankBadge(canvas, centerX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // The hit test uses the ring's whole bounding square, not the arc stroke, and
            // truncates coordinates to ints.
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                for (int i = 0; i < arcBounds.size(); i++) {
                    // 遍历矩形列表,判断点击事件是否在矩形内
                    RectF rectF = arcBounds.get(i);
                    Region region = new Region();
                    region.set((int) rectF.left, (int) rectF.top, (int) rectF.right,
                            (int) rectF.bottom);
                    if (region.contains((int) x, (int) y)) {
                        // 调用矩形点击事件回调方法
                        if (clickListener != null) {
                            clickListener.onRectClick();
                        }
                        // Stops at the first match, so one tap calls the listener at most once.
                        break;
                    }
                }
                // Consumes every ACTION_UP, whether or not a rectangle was hit.
                return true;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点击环监听
     */
    public interface RectClickListener {
        void onRectClick();
    }

    private RectClickListener clickListener;

    public void setOnRectFClickListener(RectClickListener clickListener) {
        // Only one listener is held, and a later call replaces it.
        this.clickListener = clickListener;
    }

    /**
     * 根据步数调整步数字体大小
     *
     * @param steps
     */
    public void setTextSize(int steps) {
        // Sizes by character count: up to 4 gives 40dp, 5 to 6 gives 30dp, 7 to 8 gives 20dp, and
        // more gives 15dp. A minus sign counts too, so -1234 has length 5.
        int length = String.valueOf(steps).length();
        if (length <= 4) {
            textSize = dpToPx(40);
        } else if (length > 4 && length <= 6) {
            textSize = dpToPx(30);
        } else if (length > 6 && length <= 8) {
            textSize = dpToPx(20);
        } else if (length > 8) {
            textSize = dpToPx(15);
        }
    }
}
