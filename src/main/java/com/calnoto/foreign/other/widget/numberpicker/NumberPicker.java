package com.calnoto.foreign.other.widget.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import util.DensityUtil;

/**
 * A wheel of whole numbers from the minimum to the maximum value.
 * <p>
 * Five rows show at a time; the middle one is the value, drawn larger in the theme colour between
 * two divider lines, with the label beside it. A drag or fling turns the wheel and it settles on
 * a row; a tap above or below the middle turns it by one. When the range is longer than the rows
 * shown, the wheel wraps around (59 is followed by 0). Displayed values, when set, replace the
 * numbers row for row; otherwise numbers below 10 get a leading zero while
 * {@link #setAddZero(boolean) add zero} is on (the default).
 * <p>
 * When the picker is focusable in touch mode, a tap on the middle row opens the value for typing
 * in its edit text; the typed number is taken on "done" or when the field loses focus.
 * <p>
 * The value listener hears every change the user makes (also each value passed while the wheel
 * turns), with the edit text; values set in code are not reported.
 */
public class NumberPicker extends FrameLayout {

    /**
     * Hears the value change. The two methods are the same event under its two names; the picker
     * calls both, and a listener overrides the one it uses.
     */
    public interface ValueChangedListener {
        default void onValueChanged(NumberPicker picker, int oldVal, int newVal, EditText view) {
        }

        default void onNumberChanged(NumberPicker picker, int oldVal, int newVal, EditText view) {
        }
    }

    private static final int VISIBLE_ROWS = 5;
    private static final int DEFAULT_ROW_HEIGHT_DP = 40;
    private static final int DEFAULT_WIDTH_DP = 100;
    private static final int NORMAL_TEXT_COLOR = 0xFFB8C3CC;
    private static final int DEFAULT_THEME_COLOR = 0xFF66C7F2;

    private static boolean addZero = true;

    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private String[] displayedValues;
    private String label = "";
    private int flag;
    private int themeColor = DEFAULT_THEME_COLOR;
    private int dividerColor = DEFAULT_THEME_COLOR;
    private ValueChangedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final EditText inputText;

    /** Pixels the wheel is turned past the current value; positive moves towards larger values. */
    private float scrollOffset;
    private final Scroller scroller;
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downY;
    private float lastY;
    private boolean dragging;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                scrollBy(y - lastScrollerY);
                lastScrollerY = y;
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            settle();
        }
    };

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.sp(16));
        textPaint.setColor(NORMAL_TEXT_COLOR);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(DensityUtil.sp(22));
        selectedPaint.setFakeBoldText(true);
        labelPaint.setTextSize(DensityUtil.sp(14));
        dividerPaint.setStrokeWidth(DensityUtil.dp(1));

        inputText = new EditText(context);
        inputText.setBackground(null);
        inputText.setGravity(Gravity.CENTER);
        inputText.setSingleLine(true);
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedPaint.getTextSize());
        inputText.setVisibility(View.INVISIBLE);
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    finishEditing();
                    return true;
                }
                return false;
            }
        });
        inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && inputText.getVisibility() == View.VISIBLE) {
                    finishEditing();
                }
            }
        });
        addView(inputText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        applyColors();
    }

    // ---- values ----

    /** Whether numbers below 10 are shown with a leading zero (e.g. "05"), for all pickers. */
    public static void setAddZero(boolean add) {
        addZero = add;
    }

    public int getMinValue() {
        return minValue;
    }

    /** The smallest value; the value moves up to it when below. */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        value = clamp(value);
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** The largest value; the value moves down to it when above. */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        value = clamp(value);
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /** Sets the value (kept within the range) without telling the listener. */
    public void setCurValue(int value) {
        stopScrolling();
        this.value = clamp(value);
        scrollOffset = 0;
        invalidate();
    }

    /** Texts shown instead of the numbers: entry 0 for the minimum value and so on. */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        inputText.setInputType(displayedValues == null ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        invalidate();
    }

    /** The unit written beside the value, e.g. "cm". */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    /** A number the owner keeps on the picker, e.g. its column. */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    // ---- looks ----

    /** Paints the value, its label and the dividers in color. */
    public void setThemeColor(int color) {
        themeColor = color;
        dividerColor = color;
        applyColors();
    }

    /** Same as {@link #setThemeColor(int)}. */
    public void applyThemeColor(int color) {
        setThemeColor(color);
    }

    /** Paints the two lines around the value in color. */
    public void setDividerColor(int color) {
        dividerColor = color;
        applyColors();
    }

    /** Sets the background to a drawable resource; 0 removes the background. */
    public void setBackgroundID(int resId) {
        setBackgroundResource(resId);
    }

    private void applyColors() {
        selectedPaint.setColor(themeColor);
        labelPaint.setColor(themeColor);
        dividerPaint.setColor(dividerColor);
        inputText.setTextColor(themeColor);
        invalidate();
    }

    // ---- listener ----

    public void setOnValueChangedListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    /** Kotlin callers pass a lambda (picker, oldVal, newVal, editText). */
    public void setOnValueChangedListener(final Function4<? super NumberPicker, ? super Integer, ? super Integer, ? super EditText, Unit> listener) {
        if (listener == null) {
            this.listener = null;
            return;
        }
        this.listener = new ValueChangedListener() {
            @Override
            public void onValueChanged(NumberPicker picker, int oldVal, int newVal, EditText view) {
                listener.invoke(picker, oldVal, newVal, view);
            }
        };
    }

    private void changeValueByUser(int newValue) {
        int old = value;
        value = newValue;
        if (old != newValue && listener != null) {
            listener.onValueChanged(this, old, newValue, inputText);
            listener.onNumberChanged(this, old, newValue, inputText);
        }
    }

    // ---- wheel arithmetic ----

    private int count() {
        return maxValue - minValue + 1;
    }

    private boolean wraps() {
        return count() > VISIBLE_ROWS;
    }

    private int clamp(int v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    /** The value steps rows away from v, wrapped or null past the ends. */
    private Integer valueAt(int v, int steps) {
        int target = v + steps;
        if (wraps()) {
            int n = count();
            return minValue + (((target - minValue) % n) + n) % n;
        }
        return target < minValue || target > maxValue ? null : target;
    }

    private String textOf(int v) {
        if (displayedValues != null) {
            int index = v - minValue;
            if (index >= 0 && index < displayedValues.length) {
                return displayedValues[index];
            }
        }
        if (addZero && v >= 0 && v < 10) {
            return "0" + v;
        }
        return String.valueOf(v);
    }

    private float rowHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h > 0 ? h / (float) VISIBLE_ROWS : DensityUtil.dp(DEFAULT_ROW_HEIGHT_DP);
    }

    /** Turns the wheel by dy pixels (positive towards larger values), passing rows as it goes. */
    private void scrollBy(float dy) {
        scrollOffset += dy;
        float row = rowHeight();
        while (scrollOffset >= row / 2f) {
            Integer next = valueAt(value, 1);
            if (next == null) {
                scrollOffset = Math.min(scrollOffset, row / 2f);
                break;
            }
            scrollOffset -= row;
            changeValueByUser(next);
        }
        while (scrollOffset <= -row / 2f) {
            Integer previous = valueAt(value, -1);
            if (previous == null) {
                scrollOffset = Math.max(scrollOffset, -row / 2f);
                break;
            }
            scrollOffset += row;
            changeValueByUser(previous);
        }
        invalidate();
    }

    private void startScroll(int dy, int duration) {
        scroller.forceFinished(true);
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, dy, duration);
        postOnAnimation(scrollStep);
    }

    private void settle() {
        if (Math.abs(scrollOffset) >= 1f) {
            startScroll(Math.round(-scrollOffset), 150);
        } else {
            scrollOffset = 0;
            invalidate();
        }
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
    }

    // ---- editing ----

    private void startEditing() {
        inputText.setText(textOf(value));
        inputText.setSelection(inputText.getText().length());
        inputText.setVisibility(View.VISIBLE);
        inputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputText, 0);
        }
        invalidate();
    }

    private void finishEditing() {
        String text = inputText.getText().toString().trim();
        inputText.setVisibility(View.INVISIBLE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
        Integer typed = parse(text);
        if (typed != null) {
            changeValueByUser(clamp(typed));
        }
        invalidate();
    }

    private Integer parse(String text) {
        if (displayedValues != null) {
            for (int i = 0; i < displayedValues.length; i++) {
                if (displayedValues[i].equalsIgnoreCase(text)) {
                    return minValue + i;
                }
            }
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While typing, touches go to the edit text; otherwise the wheel takes them.
        return inputText.getVisibility() != View.VISIBLE && isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                downY = lastY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Dragging down brings smaller values into the middle.
                    scrollBy(lastY - y);
                    lastY = y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                recycleTracker();
                if (dragging) {
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.forceFinished(true);
                        lastScrollerY = 0;
                        scroller.fling(0, 0, 0, (int) -velocity, 0, 0, -100000, 100000);
                        postOnAnimation(scrollStep);
                    } else {
                        settle();
                    }
                } else {
                    onTap(event.getY());
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void onTap(float y) {
        float row = rowHeight();
        float middleTop = getPaddingTop() + row * (VISIBLE_ROWS / 2);
        if (y < middleTop) {
            startScroll(Math.round(-row), 200);
        } else if (y > middleTop + row) {
            startScroll(Math.round(row), 200);
        } else if (isFocusableInTouchMode()) {
            startEditing();
        }
        performClick();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // ---- size and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(DensityUtil.dp(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(DensityUtil.dp(DEFAULT_ROW_HEIGHT_DP) * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float middleTop = getPaddingTop() + row * (VISIBLE_ROWS / 2);
        boolean editing = inputText.getVisibility() == View.VISIBLE;

        int half = VISIBLE_ROWS / 2 + 1;
        for (int step = -half; step <= half; step++) {
            Integer v = valueAt(value, step);
            if (v == null) {
                continue;
            }
            float rowTop = middleTop + step * row - scrollOffset;
            boolean selected = step == 0;
            if (selected && editing) {
                continue;
            }
            Paint paint = selected ? selectedPaint : textPaint;
            float baseline = rowTop + row / 2f - (paint.ascent() + paint.descent()) / 2f;
            float distance = Math.abs(rowTop + row / 2f - (middleTop + row / 2f)) / (row * half);
            int alpha = (int) (255 * Math.max(0.15f, 1f - distance * 0.7f));
            paint.setAlpha(selected ? 255 : alpha);
            canvas.drawText(textOf(v), centerX, baseline, paint);
            paint.setAlpha(255);
        }

        if (!label.isEmpty()) {
            String middleText = textOf(value);
            float textHalf = selectedPaint.measureText(middleText) / 2f;
            float baseline = middleTop + row / 2f - (selectedPaint.ascent() + selectedPaint.descent()) / 2f;
            canvas.drawText(label, centerX + textHalf + DensityUtil.dp(6), baseline, labelPaint);
        }

        if (Color.alpha(dividerColor) != 0) {
            float inset = DensityUtil.dp(12);
            canvas.drawLine(getPaddingLeft() + inset, middleTop, getWidth() - getPaddingRight() - inset, middleTop, dividerPaint);
            canvas.drawLine(getPaddingLeft() + inset, middleTop + row, getWidth() - getPaddingRight() - inset, middleTop + row, dividerPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScrolling();
        super.onDetachedFromWindow();
    }
}
