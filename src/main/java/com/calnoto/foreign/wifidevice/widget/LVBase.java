/*
 * Runs a linear float ValueAnimator from 0 to 1 and hands each frame and each repeat to a View
 * subclass, which turns the value into drawing. Subclasses supply the repeat count, repeat mode
 * and end mode that configure each new animator. start() and startWithDuration() stop the current
 * animator before building a fresh one, so only the latest is kept in the animator field. When an
 * animator ends, the registered OnAnimationEndListener, if any, is called.
 */
package com.calnoto.foreign.wifidevice.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public abstract class LVBase extends View {
    public ValueAnimator animator;
    private OnAnimationEndListener listener;

    /**
     * Passed straight to setRepeatCount, so it counts extra cycles after the first;
     * ValueAnimator.INFINITE (-1) repeats forever.
     */
    protected abstract int getRepeatCount();

    /**
     * Read only by stopAnimation, where 0 makes it run its stop sequence a second time.
     */
    protected abstract int getEndMode();

    /**
     * Expected to be Animation.RESTART or Animation.REVERSE; any other value leaves the animator's
     * default RESTART mode.
     */
    protected abstract int getRepeatMode();

    protected abstract void onAnimationUpdate2(ValueAnimator animator);

    protected abstract void onAnimationRepeat2(Animator animator);

    /**
     * Called from the constructor, before subclass field initializers run, so a subclass field
     * that has an initializer is reset after this returns.
     */
    protected abstract void initialize();


    public LVBase(Context context) {
        this(context, null);
    }

    public LVBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Builds a new animator on every call without stopping the old one, which is why the public
     * start methods call stopAnimation first.
     */
    private ValueAnimator startAnimator(float start, float end, long duration) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(getRepeatCount());
        if (Animation.RESTART == getRepeatMode())
            animator.setRepeatMode(ValueAnimator.RESTART);
        else if (Animation.REVERSE == getRepeatMode())
            animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onAnimationUpdate2(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null)
                    listener.onAnimationFinished();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                onAnimationRepeat2(animation);
            }
        });
        if (!animator.isRunning()) {
            // Runs after configuration and right before start, so a subclass can reset its drawing
            // state for the first frame.
            prepareAnimation();
            animator.start();
        }
        return animator;
    }

    protected abstract void prepareAnimation();

    /**
     * Fire this listener after animation finished exectued
     *
     * @param listener
     */
    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Start animation. The default duration is 1000ms
     */
    public void start() {
        stopAnimation();
        startAnimator(0f, 1f, 1000L);
    }

    /** Starts the animation with the default duration; the same as {@link #start()}. */
    public void startAnimation() {
        start();
    }

    /**
     * Start animation
     *
     * @param duration
     */
    public void startWithDuration(int duration) {
        stopAnimation();
        startAnimator(0f, 1f, duration);
    }

    /**
     * Stop animation
     */
    public void stopAnimation() {
        // Cancelling a running animator also reports onAnimationEnd, so a registered listener is
        // called from here as well, including through start().
        if (animator != null) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            if (getEndMode() == 0) {
                animator.setRepeatCount(0);
                animator.cancel();
                animator.end();
            }
        }
    }

    public interface OnAnimationEndListener {
        void onAnimationFinished();
    }
}
