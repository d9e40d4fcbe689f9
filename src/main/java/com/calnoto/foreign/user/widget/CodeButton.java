/*
 * Runs a countdown on a background thread, posting each number to the UI thread and then restoring
 * a "send again" label with the theme background. The running and stopped flags are shared between
 * the worker thread and the posted runnables. stop(), which is also called when the view leaves
 * the window, makes both the loop and any pending posts return early.
 */
package com.calnoto.foreign.user.widget;

import prefs.PreferenceStore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import app.model.ThemeColorView;

import com.dravanex.calnoto.R;

public class CodeButton extends TextView implements Runnable {

    private boolean running;
    private boolean stopped;
    private boolean clickable;


    public CodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets both flags and starts a new thread on each call, so a stopped button can count down
     * again.
     */
    public void start2() {
        running = true;
        stopped = false;
        new Thread(this).start();
    }

    /** Starts the countdown; the name the forget-password screen uses for {@link #start2}. */
    public void startCountdown() {
        start2();
    }

    public void stop() {
        stopped = true;
        running = false;
    }

    public void applyThemeColor(int color) {
        // The background must be a GradientDrawable or the cast throws. mutate() keeps the color
        // change from reaching other views that share the same drawable state.
        GradientDrawable buttonBackground = (GradientDrawable) getBackground().mutate();
        buttonBackground.setColor(color);
    }

    public void resetText() {
        setText(getResources().getString(R.string.send_again));
        this.setTextColor(Color.WHITE);
        // Reads the stored theme color, with COLOR_OCEAN as the default.
        applyThemeColor(PreferenceStore.DefaultPreferences
                .getInt("theme_color", ThemeColorView.COLOR_OCEAN, 0L));
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void run() {
        // Counts down from 119 to 1, one step per second
        int i = 119;
        // Each pass sleeps before posting, so 119 appears one second after the start and 1 appears
        // after about 119 seconds. When i reaches 0 the loop ends and the reset is posted.
        while (running) {
            SystemClock.sleep(1000);
            if (stopped) {
                return;
            }

            // Copies i into a final local, because the anonymous runnable needs a fixed value
            // while i keeps changing.
            final int current = i;
            post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because stop() may run between posting and
                    // execution.
                    if (stopped) return;
                    setText(current + "");

                }
            });

            if (--i == 0) {
                break;
            }
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (stopped) return;
                resetText();
            }
        });
    }

    public void setClick(boolean clickable) {
        this.clickable = clickable;
    }
}
