package com.calnoto.foreign.wrist.widget.columnar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnoto.foreign.wrist.widget.numprogress.ProgressBarListener;
import com.dravanex.calnoto.R;

import java.util.ArrayList;

import app.ui.click.StyleableIds;

/**
 * 柱状图
 */
public class ColumnarChart extends View {
    /**
     * saved state keys
     */
    private static final String INSTANCE_STATE = "saved_instance";
    private static final String INSTANCE_REACHED_BAR_HEIGHT = "reached_bar_height";
    private static final String INSTANCE_REACHED_BAR_COLOR = "reached_bar_color";
    private static final String INSTANCE_MAX = "max";
    private static final String INSTANCE_PROGRESS = "progress";
    private static final String INSTANCE_TEXT_VISIBILITY = "text_visibility";

    /**
     * Values of the progress text visibility attribute.
     */
    private static final int SHOW_PROGRESS_TEXT_INVISIBLE = 0;
    private static final int PROGRESS_TEXT_VISIBLE = 0;

    private int reachedBarColor;
    private float reachedBarHeight;

    // max value that this view can show. The progress value should be between 0 and max
    private int max = 100;

    // current progress
    private int progress = 0;

    private int progressOffset;

    // paint for the bars
    private Paint reachedBarPaint;
    private float barSpacing;
    // x coordinate where the next bar starts
    private float barLeft = getPaddingLeft();

    private final int defaultReachedBarColor = Color.rgb(0x42, 0x91, 0xf1);

    private final float defaultBarSpacing = dpToPx(1.5f);
    private final float defaultBarHeight = dpToPx(3);


    private RectF bounds = new RectF(0, 0, 0, 0);

    private boolean active = true;

    // whether the progress text is shown
    private boolean progressTextVisible = false;

    private ArrayList<ColumnarBean> beanList;

    private OnBarClickListener barClickListener;

    private OnDrawOverListener drawOverListener;

    private ProgressBarListener progressBarListener;

    public void setOnRectFClickListener(OnBarClickListener clickListener) {
        this.barClickListener = clickListener;
    }

    public void setOnDrawOverListener(OnDrawOverListener drawOverListener) {
        this.drawOverListener = drawOverListener;
    }

    public void setOnProgressBarListener(ProgressBarListener progressBarListener) {
        this.progressBarListener = progressBarListener;
    }

    public interface OnBarClickListener {
        void onBarClick(ColumnarChart view, RectF rectF, int position);
    }

    public interface OnDrawOverListener {
    }

    public ColumnarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // load the styled attributes and set their properties
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.COLUMNAR_CHART, defStyleAttr, 0);

        // reached bar color
        reachedBarColor = attributes.getColor(3, defaultReachedBarColor);

        // reached bar height
        reachedBarHeight = attributes.getDimension(2, defaultBarSpacing);

        // bar spacing
        barSpacing = attributes.getDimension(5, defaultBarHeight);

        // progress text visibility
        if (attributes.getInt(7, PROGRESS_TEXT_VISIBLE) != SHOW_PROGRESS_TEXT_INVISIBLE) {
            // Both branches leave the text hidden: the flag stays false whatever the attribute
            // says.
            progressTextVisible = false;
        }

        // progress and max
        setProgress(attributes.getInt(0, 0));
        setMax(attributes.getInt(1, 100));

        attributes.recycle();
        initPaint();
    }

    private void initPaint() {
        reachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedBarPaint.setColor(reachedBarColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (null == beanList) {
            return;
        }
        barLeft = getPaddingLeft();
        barRects.clear();
        int barSize = beanList.size();

        for (int i = 0; i < barSize; i++) {
            ColumnarBean columnarBean = beanList.get(i);
            reachedBarPaint.setColor(columnarBean.getColor());
            RectF rectF = new RectF();
            rectF.left = barLeft;
            // The top drops by type*80px below mid-height, so higher types draw shorter bars
            // toward the bottom. The value is in raw pixels, not dp.
            rectF.top = (getHeight() / 2f) + (columnarBean.getType() * 20f * 4f);
            // The bar width is progress's share of the padded content width. Example: content
            // 300px, max 100 and progress 10 give 30px.
            rectF.right = barLeft + (((getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f)) * columnarBean.getProgress());
            // The bottom sits half a bar height below the view's bottom edge.
            rectF.bottom = (getHeight() / 1f) + (reachedBarHeight / 2);
            canvas.drawRect(rectF, reachedBarPaint);
            // barRects is cleared at the start of each draw, so it holds only the current bars.
            barRects.add(rectF);
            // Bars are laid end to end, starting from paddingLeft on each draw.
            barLeft = rectF.right;

        }
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height.
     */
    private int measureSize(int measureSpec, boolean isWidthMeasurement) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidthMeasurement ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidthMeasurement ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidthMeasurement) {
                    // For width under AT_MOST the larger value is taken, so the view fills the
                    // available width. Height takes the smaller value.
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec, true);
        int height = measureSize(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return Math.max((int) reachedBarHeight, 0);
    }

    public float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density + 0.5f;
    }

    // 刷新
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 初始化x横坐标
        barLeft = getPaddingLeft();
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // 初始化x横坐标
        barLeft = getPaddingLeft();
        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putFloat(INSTANCE_REACHED_BAR_HEIGHT, getReachedBarHeight());
        bundle.putInt(INSTANCE_REACHED_BAR_COLOR, getReachedBarColor());
        bundle.putInt(INSTANCE_MAX, getMax());
        bundle.putInt(INSTANCE_PROGRESS, getProgress());
        bundle.putBoolean(INSTANCE_TEXT_VISIBILITY, getProgressTextVisibility());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            reachedBarHeight = bundle.getFloat(INSTANCE_REACHED_BAR_HEIGHT);
            reachedBarColor = bundle.getInt(INSTANCE_REACHED_BAR_COLOR);
            initPaint();
            // Max is restored before progress so the progress bound check uses the restored max.
            setMax(bundle.getInt(INSTANCE_MAX));
            setProgress(bundle.getInt(INSTANCE_PROGRESS));
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    private ArrayList<RectF> barRects = new ArrayList<>();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:

                break;
            case MotionEvent.ACTION_DOWN:
                // 获取触摸点坐标
                float x = event.getX();
                float y = event.getY();

                // 遍历矩形列表，判断触摸点是否在矩形内
                for (int i = 0; i < barRects.size(); i++) {
                    RectF rectF = barRects.get(i);
                    Region region = new Region();
                    region.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                    if (region.contains((int) x, (int) y)) {
                        // 恢复所有柱子的默认颜色
                        for (int j = 0; j < beanList.size(); j++) {
                            final ColumnarBean columnarBean = beanList.get(j);
                            int type = columnarBean.getType();
                            if (type == 0) {
                                columnarBean.setColor(getContext().getResources().getColor(R.color.color_2049f3));
                            }
                            if (type == 1) {
                                columnarBean.setColor(getContext().getResources().getColor(R.color.color_5697f7));
                            }
                            if (type == 2) {
                                columnarBean.setColor(getContext().getResources().getColor(R.color.color_c04299));
                            }
                        }
                        // Index i comes from barRects, which holds one rectangle per drawn bean.
                        beanList.get(i).setColor(Color.WHITE);
                        // Resetting before invalidate makes the repaint start at the left again.
                        barLeft = getPaddingLeft();
                        // 调用矩形点击事件回调方法
                        if (barClickListener != null) {
                            barClickListener.onBarClick(this, rectF, i);
                        }
                        invalidate();
                        break;
                    }
                }

                break;
            default:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    //	--------------------------------------------------------------
//	Getters + Setters
//	--------------------------------------------------------------

    /**
     * Returns the max progress that this ColumnarChart can show.
     *
     * @return The upper limit for the progress value.
     */
    public int getMax() {
        return max;
    }

    /**
     * Sets the max progress this ColumnarChart can show.
     *
     * @param maxProgress the upper limit of the bar progress.
     */
    public void setMax(int maxProgress) {
        // Values of zero or below are ignored, which keeps the width division in onDraw away from
        // zero.
        if (maxProgress > 0) {
            this.max = maxProgress;
            invalidate();
        }
    }

    /**
     * Returns the current progress.
     *
     * @return the current set progress.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Return the flag for progress text visibility
     *
     * @return the flag for text visibility
     */
    public boolean getProgressTextVisibility() {
        return progressTextVisible;
    }

    /**
     * Sets the current progress.
     *
     * @param progress The progress that the ColumnarChart needs to show.
     */
    public void setProgress(int progress) {
        // Values outside 0..max are ignored silently.
        if (progress <= getMax() && progress >= 0) {
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * Returns the current progress offset.
     *
     * @return The progress offset.
     */
    public int getProgressOffset() {
        return progressOffset;
    }

    /**
     * Get the reached bar color of the ColumnarChart.
     *
     * @return the progress color for the reached bar.
     */
    public int getReachedBarColor() {
        return reachedBarColor;
    }

    /**
     * Sets a new reached bar color.
     *
     * @param reachedBarColor the new color of the reached bar.
     */

    public void setReachedBarColor(int reachedBarColor) {
        this.reachedBarColor = reachedBarColor;
        // initPaint must have run first, or reachedBarPaint is null. onDraw later overrides this
        // colour with each bean's own colour.
        reachedBarPaint.setColor(reachedBarColor);
        invalidate();
    }

    /**
     * Returns the reached bar height.
     *
     * @return the reached bar height.
     */
    public float getReachedBarHeight() {
        return reachedBarHeight;
    }

    /**
     * Sets the new reached bar height.
     *
     * @param reachedBarHeight the new reached bar height.
     */
    public void setReachedBarHeight(float reachedBarHeight) {
        this.reachedBarHeight = reachedBarHeight;
    }

    /**
     * Sets the progress offset that the ColumnarChart will start.
     *
     * @param progressOffset the new progress offset.
     */
    public void setProgressOffset(int progressOffset) {
        this.progressOffset = progressOffset;
    }


    /**
     * 设置数据源
     *
     * @param list
     */
    /** The columns drawn, the list given to {@link #setList}. */
    public ArrayList<ColumnarBean> getList() {
        return beanList;
    }

    public void setList(ArrayList<ColumnarBean> list) {
        // The list is held by reference, and touches mutate its beans' colours. A null list makes
        // onDraw draw nothing.
        this.beanList = list;
        barRects.clear();
        invalidate();
    }

    public enum ProgressTextVisibility {
        Visible, Invisible
    }
}
