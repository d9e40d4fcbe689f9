/*
 * Draws and drives a two-state switch whose visible thumb position (progress) is kept apart from
 * the boolean state (checked). Taps and drags end in userSetChecked, which sets checked at once,
 * calls the listener only on a real change, then animates progress to 0 or 1; setChecked sets both
 * at once with no animation or callback. onDraw recomputes the track rectangle on every frame, and
 * thumbRadius and thumbTravel read it, so touch handling uses the size from the last draw.
 */
package com.calnoto.foreign.other.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import util.DensityUtil;

/**
 * An on/off switch drawn by hand: a rounded track, filled in the theme colour when on and light
 * grey when off, with a white thumb. A tap flips it; a drag moves the thumb and it settles on the
 * side it is let go nearer to. Only the user's flips reach the {@link OnCheckedChangeListener};
 * {@link #setChecked} changes the state quietly. The default size is 50 x 28 dp; an exact size in
 * the layout is kept.
 */
public class XSwitchButton extends View {

    /** Told when the user turns the switch on or off. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(XSwitchButton view, boolean isChecked);
    }

    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 28;
    private static final int OFF_COLOR = 0xFFE3E8EC;
    /**
     * Duration of a full end-to-end move; shorter moves get a share of it, so from progress 0.5
     * the animation lasts 100 ms.
     */
    private static final long ANIMATION_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    private int themeColor = 0xFF4BD763;
    private boolean checked;
    /** Thumb position: 0 at the off end, 1 at the on end. */
    private float progress;
    private OnCheckedChangeListener listener;
    /**
     * The running thumb animation, or null; it is cancelled before a new one starts and on every
     * touch down.
     */
    private ValueAnimator animator;

    private float downX;
    /**
     * Thumb position at touch down; a drag adds its horizontal distance to this value.
     */
    private float downProgress;
    /**
     * Set once the finger moves further than touchSlop sideways; on release it picks between
     * settling by thumb position and flipping as a tap.
     */
    private boolean dragging;
    private final int touchSlop;

    public XSwitchButton(Context context) {
        this(context, null);
    }

    public XSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state without telling the listener; the thumb jumps to its place. */
    public void setChecked(boolean checked) {
        cancelAnimation();
        this.checked = checked;
        progress = checked ? 1f : 0f;
        invalidate();
    }

    /** The track colour while on. */
    public void setThemeColor(int color) {
        themeColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(DensityUtil.dp(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(DensityUtil.dp(DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Two dp less than half the track height, so a ring of track shows around the thumb: a 28 dp
     * track gives a 12 dp radius.
     */
    private float thumbRadius() {
        return track.height() / 2f - DensityUtil.dp(2);
    }

    /**
     * The thumb centre stays half the track height from each end, so it travels width minus
     * height: 22 dp for a 50 x 28 dp track. Before the first draw the track is empty and this is
     * 0.
     */
    private float thumbTravel() {
        return track.width() - track.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Capping the height at width / 1.6 keeps a pill shape in tall views; a 50 dp width allows
        // up to 31.25 dp, so a 28 dp height is used whole.
        float trackHeight = Math.min(contentHeight, contentWidth / 1.6f);
        float top = getPaddingTop() + (contentHeight - trackHeight) / 2f;
        track.set(getPaddingLeft(), top, getPaddingLeft() + contentWidth, top + trackHeight);
        float corner = trackHeight / 2f;

        paint.setStyle(Paint.Style.FILL);
        // The colour follows progress, so the track fades between grey and the theme colour as the
        // thumb moves.
        paint.setColor(blend(OFF_COLOR, themeColor, progress));
        if (!isEnabled()) {
            // setColor resets alpha, so this must follow it; the thumb's later setColor calls
            // bring its alpha back to full.
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(track, corner, corner, paint);

        float cx = track.left + corner + thumbTravel() * progress;
        float cy = track.centerY();
        // Shadow: a faint circle half a dp larger and half a dp lower than the thumb.
        paint.setColor(0x22000000);
        canvas.drawCircle(cx, cy + DensityUtil.dp(1) / 2f, thumbRadius() + DensityUtil.dp(1) / 2f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, thumbRadius(), paint);
    }

    /**
     * Linear mix per channel, truncated toward zero: fraction 0 gives from, 1 gives to.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                downX = event.getX();
                downProgress = progress;
                dragging = false;
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                // The travel check avoids dividing by zero before the first draw has sized the
                // track.
                if (dragging && thumbTravel() > 0) {
                    // With 22 dp of travel, an 11 dp drag right from progress 0 gives 0.5.
                    progress = Math.max(0f, Math.min(1f, downProgress + dx / thumbTravel()));
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dragging) {
                    // Let go at exactly the middle, the switch turns on.
                    userSetChecked(progress >= 0.5f);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // A cancelled gesture keeps the state and sends the thumb back to its side.
                animateTo(checked);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // The super call runs click listeners and accessibility events; the flip follows.
        super.performClick();
        userSetChecked(!checked);
        return true;
    }

    private void userSetChecked(boolean newChecked) {
        // Compared before assigning, so a drag released on its starting side only animates back,
        // with no callback.
        boolean changed = newChecked != checked;
        checked = newChecked;
        animateTo(newChecked);
        if (changed && listener != null) {
            listener.onCheckedChanged(this, newChecked);
        }
    }

    private void animateTo(boolean on) {
        cancelAnimation();
        float target = on ? 1f : 0f;
        // Progress is exactly 0 or 1 when at rest, so this float comparison works.
        if (progress == target) {
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration((long) (ANIMATION_MS * Math.abs(target - progress)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
