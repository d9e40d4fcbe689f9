/*
 * Stacks a row's content above a fixed-width delete button and shifts the content left by an
 * offset clamped between 0 and the button's width. Touches pass through onInterceptTouchEvent,
 * which claims a horizontal drag or a tap on an open row's content. They then reach onTouchEvent,
 * which drags the offset and, on release, animates open or closed or performs a click. Every
 * movement goes through applyOffset. Each finished animation goes through settle, which updates
 * open and reports onOpened or onClosed when that changes.
 */
package com.calnoto.foreign.other.widget.itemview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravanex.calnoto.R;

import util.DensityUtil;

/**
 * A list row that slides left to show a red delete button behind its right end.
 * <p>
 * The row's own view goes in with {@link #setContentView(View)}. While sliding is allowed
 * ({@link #setItemCanSlide(boolean)}), a horizontal drag moves the content; let go past half the
 * button's width (or flung left) the row stays open, otherwise it closes. A tap on an open row
 * closes it; a tap on a closed row is an ordinary click. The {@link SlideStateListener} (usually
 * a {@link SwipeItemHelper}) hears when the row starts opening, opens, closes, and when the delete
 * button is tapped.
 */
public class SwipeItemView extends FrameLayout {

    /** What the row tells its helper. */
    public interface SlideStateListener {
        /** The user started dragging this row. */
        void onSlideStart(SwipeItemView view);

        void onOpened(SwipeItemView view);

        void onClosed(SwipeItemView view);

        /** The delete button of this open row was tapped. */
        void onMenuClick(SwipeItemView view);
    }

    /**
     * menuWidth falls back to this size until the button has been laid out.
     */
    private static final int MENU_WIDTH_DP = 80;
    private static final int DELETE_COLOR = 0xFFFF5A5A;
    private static final long ANIMATION_MS = 200;

    private final TextView menuView;
    private View contentView;
    private SlideStateListener slideListener;
    private boolean canSlide;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * Becomes true only when an opening animation settles, not while dragging, so the delete
     * button ignores taps on a partly open row.
     */
    private boolean open;
    /**
     * Pixels the content is shifted left, kept within 0 to menuWidth by applyOffset.
     */
    private float offset;
    private ValueAnimator animator;

    public SwipeItemView(Context context) {
        this(context, null);
    }

    public SwipeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

        menuView = new TextView(context);
        menuView.setText(R.string.widget_swipe_delete);
        menuView.setTextColor(Color.WHITE);
        menuView.setTextSize(16);
        menuView.setGravity(Gravity.CENTER);
        menuView.setBackgroundColor(DELETE_COLOR);
        // Hidden until the content moves. It is added before the content, so content added later
        // draws on top of it.
        menuView.setVisibility(View.INVISIBLE);
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open && slideListener != null) {
                    slideListener.onMenuClick(SwipeItemView.this);
                }
            }
        });
        addView(menuView, new LayoutParams(DensityUtil.dp(MENU_WIDTH_DP), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /** Puts the row's own view in, above the delete button. */
    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Keeps the view's own height but always spans the full width.
        int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        // A view can have only one parent, so it is detached from any earlier one before addView.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        applyOffset(0);
    }

    public void setOnSlideListener(SlideStateListener listener) {
        this.slideListener = listener;
    }

    /** Whether the row may slide open; a row that may not is closed at once. */
    public void setItemCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
        if (!canSlide) {
            // onClosed is sent only if the row was open, so a helper stops holding it as the open
            // row; reset itself notifies no one. Enabling sliding moves nothing.
            boolean wasOpen = open;
            reset();
            if (wasOpen && slideListener != null) {
                slideListener.onClosed(this);
            }
        }
    }

    /** Same as {@link #setItemCanSlide(boolean)}. */
    public void setSwiped(boolean swiped) {
        setItemCanSlide(swiped);
    }

    private int menuWidth() {
        // The button's width is zero before the first layout, hence the dp fallback.
        int width = menuView.getWidth();
        return width > 0 ? width : DensityUtil.dp(MENU_WIDTH_DP);
    }

    private void applyOffset(float newOffset) {
        // With a 240-pixel button, an offset of 300 becomes 240 and -20 becomes 0. The translation
        // is negative, so the content moves left.
        offset = Math.max(0, Math.min(menuWidth(), newOffset));
        if (contentView != null) {
            contentView.setTranslationX(-offset);
        }
        menuView.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /** Slides the row open. */
    public void open() {
        animateTo(menuWidth());
    }

    /** Slides the row closed. */
    public void close() {
        animateTo(0);
    }

    /** Closes the row at once, without animation or telling the listener. */
    public void reset() {
        cancelAnimation();
        open = false;
        applyOffset(0);
    }

    private void animateTo(final float target) {
        cancelAnimation();
        // Nothing to animate, so settle runs directly and open and the listener still follow the
        // target.
        if (offset == target) {
            settle(target);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // This flag belongs to each animation. ValueAnimator.cancel also fires onAnimationEnd,
            // and a cancelled run must not settle at a target it never reached.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settle(target);
                }
            }
        });
        animator.start();
    }

    private void settle(float target) {
        applyOffset(target);
        boolean nowOpen = target > 0;
        // Reports only real changes, so closing an already closed row tells the listener nothing.
        if (nowOpen != open) {
            open = nowOpen;
            if (slideListener != null) {
                if (nowOpen) {
                    slideListener.onOpened(this);
                } else {
                    slideListener.onClosed(this);
                }
            }
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Intercepting the down routes the rest of the gesture to onTouchEvent, whose release
            // then closes the row. Touches past getWidth() - offset land on the button and reach
            // it.
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                // A touch on the open row's content closes it instead of reaching the content.
                return open && event.getX() < getWidth() - offset;
            case MotionEvent.ACTION_MOVE:
                // Once a drag is claimed, the children receive a cancel and later events come to
                // onTouchEvent.
                if (canSlide && isHorizontalDrag(event)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean isHorizontalDrag(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        // For example, with slop 16, dx 20 and dy 5 start a drag. dx 20 and dy 25 do not, which
        // leaves the gesture to a vertical scroll.
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void startDrag() {
        dragging = true;
        // Stopping the animation lets the drag continue from the current offset. Blocking parent
        // interception keeps a list from taking over the gesture as a scroll, and the listener
        // hears the start so it can close another open row.
        cancelAnimation();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (slideListener != null) {
            slideListener.onSlideStart(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canSlide && isHorizontalDrag(event)) {
                    startDrag();
                }
                if (dragging) {
                    // Moving the finger left makes the step negative and the offset larger. For
                    // example, offset 0 with the finger going from 300 to 280 gives offset 20.
                    applyOffset(offset - (event.getX() - lastX));
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                recycleTracker();
                if (dragging) {
                    dragging = false;
                    // The velocity is in pixels per second and negative leftward. A fling needs
                    // four times the system minimum, for example 600 px/s when the minimum is 150.
                    // Slower releases use the halfway rule, so with a 240-pixel button an offset
                    // over 120 opens.
                    if (velocity < -minFlingVelocity * 4) {
                        open();
                    } else if (velocity > minFlingVelocity * 4) {
                        close();
                    } else if (offset > menuWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                } else if (open) {
                    close();
                } else {
                    performClick();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancel carries no usable release velocity, so only the halfway rule decides.
                recycleTracker();
                if (dragging) {
                    dragging = false;
                    if (offset > menuWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator moving a detached row. The cancel flag skips settle, so the listener
        // hears nothing.
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
