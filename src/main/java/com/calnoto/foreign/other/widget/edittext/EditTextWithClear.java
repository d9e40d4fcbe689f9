/*
 * Adds a self-drawn clear button to an AppCompat text field by swapping it into the right
 * compound-drawable slot while the field is enabled, focused and non-empty. Otherwise the layout's
 * original end icon goes back into that slot. The text watcher, focus changes and setEnabled all
 * lead to updateClearButton. onTouchEvent consumes touches over the button and clears the text on
 * release. The colour setters leave that right slot alone, because it may hold the clear button.
 */
package com.calnoto.foreign.other.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import util.DensityUtil;

/**
 * A text field with a clear button: while it has focus and holds text, a round grey "x" shows at
 * its end, and tapping it empties the field. Icons the layout puts at the start (an envelope, a
 * lock) stay; {@link #setIconColor} paints them, {@link #setThemeColor} paints the cursor and the
 * underline.
 */
public class EditTextWithClear extends AppCompatEditText {

    /**
     * There is one instance for the field's lifetime; isClearButtonVisible detects it by identity
     * in the right slot.
     */
    private final ClearDrawable clearDrawable = new ClearDrawable();
    /**
     * The right-slot icon the layout set, which may be null. It is captured before any swap and
     * restored whenever the clear button hides.
     */
    private Drawable endDrawable;

    public EditTextWithClear(Context context) {
        super(context);
        init();
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The bounds must be set here because setCompoundDrawables uses a drawable's bounds as
        // given.
        int size = DensityUtil.dp(18);
        clearDrawable.setBounds(0, 0, size, size);
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 of left, top, right, bottom is read before updateClearButton can replace it.
        endDrawable = drawables[2];
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearButton();
    }

    /** Whether the clear button is showing now. */
    private boolean isClearButtonVisible() {
        Drawable[] drawables = getCompoundDrawables();
        return drawables[2] == clearDrawable;
    }

    private void updateClearButton() {
        // Called from the super constructor's setText before the fields exist.
        if (clearDrawable == null) {
            return;
        }
        // All four conditions must hold. A focused but empty field, or a disabled field with text,
        // shows the original icon instead.
        boolean show = isEnabled() && hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        Drawable wanted = show ? clearDrawable : endDrawable;
        // Swaps only when the slot differs, so each extra keystroke does not reset the drawables.
        if (drawables[2] != wanted) {
            setCompoundDrawables(drawables[0], drawables[1], wanted, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearButtonVisible()) {
            // The hit area runs from the icon's left edge minus the drawable padding to the view's
            // right edge, ignoring y. For example, width 600, right padding 20, icon 54 and
            // padding 10 give x from 516 to 600.
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            boolean onIcon = event.getX() >= iconLeft - getCompoundDrawablePadding()
                    && event.getX() <= getWidth();
            if (onIcon) {
                // Every event on the icon is consumed, so it never reaches the text field. Only
                // the release clears the text, and the watcher then hides the button because the
                // text is empty.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** Paints the cursor, the selection and the underline in color. */
    public void setThemeColor(int color) {
        DensityUtil.setCursorColor(this, color);
        // Keeps the colour's RGB and sets alpha to 0x66. For example, 0xFF3366CC becomes a
        // 0x663366CC selection highlight.
        setHighlightColor((color & 0x00FFFFFF) | 0x66000000);
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
    }

    /** Paints the icons the layout set at the start, top and bottom of the field in color. */
    public void setIconColor(int color) {
        Drawable[] drawables = getCompoundDrawables();
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            // Skips the right slot, which holds either the clear button or the original end icon.
            if (i == 2 || drawable == null) {
                continue;
            }
            // mutate gives this field its own drawable state, so the filter does not tint the same
            // resource where it is shared.
            drawable.mutate().setColorFilter(filter);
        }
        Drawable[] relative = getCompoundDrawablesRelative();
        // Catches a start icon that is not in the left slot, which the loop above may have
        // skipped.
        if (relative[0] != null && relative[0] != drawables[0]) {
            relative[0].mutate().setColorFilter(filter);
        }
        invalidate();
    }

    /** The clear button: a grey disc with a white cross. */
    private static final class ClearDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            // Fits the largest disc in the bounds. For 54-pixel bounds the radius is 27, the cross
            // stroke 5.4 and each arm reaches 10.8 from the centre.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFC4C9CE);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            float arm = radius * 0.4f;
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return getBounds().width();
        }

        @Override
        public int getIntrinsicHeight() {
            return getBounds().height();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
