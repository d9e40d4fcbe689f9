/*
 * Draws a vertical index of letters down the right side of the view and turns touches on that
 * strip into a selected letter. dispatchTouchEvent maps the touch height to a letter index, stores
 * it in choose, notifies the listener when the index changes, sets touching and ballY, and then
 * invalidates. onDraw uses that state: drawLetters draws every unselected letter and records the
 * selected one's baseline in letterY, drawBall shows a teardrop bubble with the letter while the
 * strip is touched, and drawSelectedLetter draws the chosen letter on a theme-colored circle.
 * onMeasure must run before any drawing or touch handling, because it sets the spacing and column
 * position they use.
 */
package com.calnoto.foreign.product.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.model.ThemeColorView;
import prefs.PreferenceStore;
import app.ui.click.StyleableIds;

import java.util.Arrays;
import java.util.List;

public class WaveSideBarView extends View {

    /**
     * Called with the letter string whenever a touch selects a different index.
     */
    public interface OnTouchLetterChangeListener {
        void onTouchLetterChange(String letter);
    }

    // 是否固定隐藏
    private boolean autoHide;
    // 小球半径
    private int ballRadius;
    // 大球圆心
    private float ballX;
    /**
     * Center y of the bubble; it is set from the touched index and clamped inside the view when
     * the bubble is drawn.
     */
    private int ballY;
    // 选中字母颜色
    private int selectedColor;
    // 未选中字母颜色
    private int normalColor;
    // 字母size
    private float textSize;
    // 字母padding
    private int paddingTop;
    // 选中字母索引
    private int choose;
    // 字母集合
    private List<String> letters;
    // 触摸事件
    private OnTouchLetterChangeListener listener;
    /**
     * Shared by drawLetters and drawSelectedLetter; each one resets it before use, so no paint
     * settings carry over between them.
     */
    private final Paint textPaint;
    private final Paint ballTextPaint;
    private Paint ballPaint;
    // 右侧触摸区域宽度的一半
    private int radius;
    // X坐标
    private float letterX;
    // Y坐标
    private float letterY;
    // 轨迹
    private final Path tempPath;
    private final Path ballPath;
    /**
     * Width and height from the last onMeasure; both are 0 before the first measure pass.
     */
    private int viewWidth;
    private int viewHeight;
    // 小球触摸ing
    private boolean touching;
    /**
     * Vertical space per letter, computed in onMeasure as (viewHeight - paddingTop) divided by the
     * letter count with integer division.
     */
    private int itemHeight;

    public WaveSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 means no letter is selected; every draw step that reads choose checks for it first.
        choose = -1;

        textPaint = new Paint();
        ballTextPaint = new Paint();
        ballPaint = new Paint();
        tempPath = new Path();
        ballPath = new Path();
        touching = false;
        // init configures ballTextPaint, so the paints must exist before it runs.
        init(context, attrs);
    }

    /**
     * @param canvas 画布
     *               渲染圆球
     */
    private void drawBall(Canvas canvas) {
        // Draws only while a touch is active and a letter is chosen; hideBall clears touching
        // after release.
        if (choose != -1) {
            if (touching) {
                int layoutHeight = getHeight();
                int ballMinY = ballRadius, ballMaxY = layoutHeight - ballRadius;
                // Keeps the whole circle inside the view: with a height of 1000 and a ballRadius
                // of 60, ballY is limited to 60..940.
                ballY = (int) Math.max(ballMinY, Math.min((float) ballY, (float) ballMaxY));
                // Works out to viewWidth - 2·radius - ballRadius + 30; for example, a width of
                // 300, radius 20 and ballRadius 60 give 230, which lies left of the touch strip.
                ballX = (float) viewWidth + ballRadius - (radius * 2.0f + ballRadius * 2.0f) + 30;
                ballPath.reset();
                ballPath.addCircle(ballX, ballY, ballRadius, Path.Direction.CW);
                Path rPath = new Path();
                // A square of side ballRadius with one corner at the center, rotated -45° about
                // that center, puts its far corner ballRadius·√2 away to the right, so its union
                // with the circle forms a point toward the letter column.
                rPath.addRect(0, 0, 1f * ballRadius, 1f * ballRadius, Path.Direction.CW);
                Matrix originMatrix = new Matrix();
                originMatrix.postTranslate(ballX, ballY);
                originMatrix.postRotate(-45, ballX, ballY);
                rPath.transform(originMatrix);
                ballPath.addPath(rPath);
                canvas.drawPath(ballPath, ballPaint);
                String text = letters.get(choose);
                Paint.FontMetrics fontMetrics = ballTextPaint.getFontMetrics();
                // top is negative and bottom positive, so for a top of -30 and a bottom of 8 this
                // gives 22, and moving the baseline down by half of that centers the text on
                // ballY.
                float distance = (float) Math.abs(-fontMetrics.bottom - fontMetrics.top);
                canvas.drawText(text, ballX, ballY + distance / 2, ballTextPaint);
            }
        }
    }

    /**
     * @param canvas 画布
     *               渲染被选中字体
     */
    private void drawSelectedLetter(Canvas canvas) {
        if (choose != -1) {
            textPaint.reset();
            textPaint.setColor(selectedColor);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics ff = textPaint.getFontMetrics();
            float h = ff.bottom - ff.top;
            float w = textPaint.measureText(letters.get(choose));
            // The circle radius covers the larger of the text width and line height, plus 3 px; a
            // width of 20 and a height of 36 give 21.
            float r = Math.max(w, h) / 2;
            r += 3;
            float cx = letterX;
            float cy = letterY;
            // Moves the circle center 9 px above the baseline so it surrounds the glyph body
            // rather than sitting below it.
            cy -= 9;

            Paint bgPaint = new Paint();
            // The fill comes from the stored theme_color preference, with
            // ThemeColorView.COLOR_OCEAN as the default, and is read again on each draw.
            bgPaint.setColor(PreferenceStore.INSTANCE.getInt("theme_color", ThemeColorView.COLOR_OCEAN, 0L));
            bgPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, r, bgPaint);
            // letterY is set by drawLetters in the same onDraw pass, so this must be drawn after
            // it.
            canvas.drawText(letters.get(choose), letterX, letterY, textPaint);
        }
    }

    /**
     * @param canvas 画布
     *               渲染右侧字母
     */
    private void drawLetters(Canvas canvas) {
        for (int i = 0; i < letters.size(); i++) {
            textPaint.reset();
            textPaint.setColor(normalColor);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float distance = (float) Math.abs(-fontMetrics.bottom - fontMetrics.top);
            // Baseline of letter i; for example, an itemHeight of 40, a paddingTop of 10 and a
            // metric distance of 22 put index 2 at 80 + 11 + 10 = 101.
            float y = itemHeight * i + distance / 2 + paddingTop;
            // The selected letter is skipped here and only its y is kept, so drawSelectedLetter
            // can draw it on its circle.
            if (i == choose) {
                letterY = y;
            } else {
                canvas.drawText(letters.get(i), letterX, y, textPaint);
            }
        }
    }

    /**
     * @param context 上下文
     * @param attrs   属性资源
     *                初始化视图资源
     */
    private void init(Context context, AttributeSet attrs) {
        // The letters start from a string array resource, and setLetters can replace them later.
        letters = Arrays.asList(context.getResources().getStringArray(com.dravanex.calnoto.R.array.waveSideBarLetters));

        normalColor = Color.parseColor("#969696");
        int bubbleColor = Color.parseColor("#DEDFE0");
        selectedColor = context.getResources().getColor(android.R.color.white);
        textSize = context.getResources().getDimensionPixelSize(com.dravanex.calnoto.R.dimen.textSize_sidebar);
        float ballTextSize = context.getResources().getDimensionPixelSize(com.dravanex.calnoto.R.dimen.large_textSize_sidebar);
        paddingTop = context.getResources().getDimensionPixelSize(com.dravanex.calnoto.R.dimen.textSize_sidebar_padding);
        if (attrs != null) {
            // Attribute values override the defaults set above; the numeric arguments are
            // positions in StyleableIds.waveSideBar.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.waveSideBar);
            normalColor = typedArray.getColor(6, normalColor);
            selectedColor = typedArray.getColor(3, selectedColor);
            textSize = typedArray.getFloat(7, textSize);
            ballTextSize = typedArray.getFloat(4, ballTextSize);
            bubbleColor = typedArray.getColor(1, bubbleColor);
            // radius and ballRadius are set only here, so without attrs they stay 0 and autoHide
            // stays false.
            radius = typedArray.getInt(5, context.getResources().getDimensionPixelSize(com.dravanex.calnoto.R.dimen.radius_sidebar));
            ballRadius = typedArray.getInt(2, context.getResources().getDimensionPixelSize(com.dravanex.calnoto.R.dimen.ball_radius_sidebar));
            autoHide = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }

        // 实例化背景画笔
        ballPaint = new Paint();
        ballPaint.setAntiAlias(true);
        ballPaint.setStyle(Paint.Style.FILL);
        ballPaint.setColor(bubbleColor);
        // 设置气泡文字画笔
        ballTextPaint.setAntiAlias(true);
        ballTextPaint.setColor(selectedColor);
        ballTextPaint.setStyle(Paint.Style.FILL);
        ballTextPaint.setTextSize(ballTextSize);
        ballTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 触摸的Y坐标
        float y = event.getY();
        // 触摸的X坐标
        float x = event.getX();
        // 原选中
        int oldChoose = choose;

        // 换算触摸位置对应字母的下标
        final int validC = (int) (y / viewHeight * letters.size());
        // validC is y divided by the height, times the letter count: a height of 1040, 26 letters
        // and a y of 520 give 13. The int cast truncates toward zero, so a y just above the top
        // still maps to 0.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event left of the strip, which is 2·radius wide at the right edge,
                // returns false, so the rest of that gesture is not delivered here.
                if (x < viewWidth - radius * 2) {
                    return false;
                }
                if (validC >= 0 && validC < letters.size()) {
                    choose = validC;
                    touching = true;
                    if (listener != null) {
                        listener.onTouchLetterChange(letters.get(validC));
                    }
                }
                // Runs even when the index is out of range, using the old choose; for example, an
                // itemHeight of 40 and a choose of 2 give 40·3 + 20 = 140.
                ballY = (int) (itemHeight * (choose + 1) + itemHeight / 2.0f);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The bubble stays for one second after release, and choose is kept, so the
                // selected letter stays highlighted.
                postDelayed(() -> hideBall(), 1000);
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                if (validC < letters.size() && validC >= 0) {
                    // The listener fires only when the index changes, so dragging within one
                    // letter reports it once.
                    if (oldChoose != validC) {
                        choose = validC;
                        if (listener != null) {
                            listener.onTouchLetterChange(letters.get(validC));
                        }
                    }

                    ballY = (int) (itemHeight * (choose + 1) + itemHeight / 2.0f);
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Every other action is consumed, including MOVE events outside the letter range.
        return true;
    }

    private void hideBall() {
        touching = false;
        invalidate();
    }

    public List<String> getLetters() {
        return letters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
        drawBall(canvas);
        drawSelectedLetter(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Integer division: a height of 1000, a paddingTop of 10 and 26 letters give 38 px per
        // letter; an empty letter list throws here.
        itemHeight = (viewHeight - paddingTop) / letters.size();
        // The center of the letter column sits 1.6 text sizes in from the right edge, for example
        // 300 - 20·1.6 = 268.
        letterX = viewWidth - textSize * 1.6f;
    }

    /**
     * Only redraws; itemHeight is recomputed in onMeasure, so a list of a different size keeps the
     * old spacing until the next measure pass.
     */
    public void setLetters(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the selection without a range check and without calling the listener; -1 clears it.
     */
    public void setmChoose(int choose) {
        this.choose = choose;
        invalidate();
    }

    /**
     * A letter that is not in the list leaves the current selection unchanged.
     */
    public void setmChoose(String letter) {
        int index = letters.indexOf(letter);
        if (index != -1) {
            this.choose = index;
            invalidate();
        }
    }
}
