/*
 * Signs up a user, grants phone-state permission and opens the call reminder screen, whose
 * settings block starts hidden. A tap on the switch turns reminders on and shows the block. A drag
 * across the seek bar sets the interval. The screen is then destroyed and a fresh one is opened.
 * The fresh screen must show the switch still on, the block visible and the interval text built
 * with "30".
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calnoto.foreign.other.widget.switchbutton.SwitchButton;
import com.calnoto.foreign.wrist.ui.activity.ErosCallReminderActivity;
import com.calnoto.foreign.wrist.widget.BubbleSeekBar;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jobs.JobTest;
import jobs.c.Server;

/** Incoming-call reminders: switching them on shows the interval setting; the interval dragged to its end is kept with them. */
public class CallReminderJobTest extends JobTest {

    @Test
    public void switchingOnShowsTheIntervalAndBothAreKept() {
        Server.signUp("call-reminder@example.com");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<ErosCallReminderActivity> screen = callReminders();
        View settings = screen.get().findViewById(R.id.setLly);
        assertEquals(View.GONE, settings.getVisibility());

        SwitchButton on = screen.get().findViewById(R.id.switchBtn);
        // A down and an up at the same point, 10 ms apart, go straight to the switch's touch
        // handler and act as a single tap.
        on.onTouch(on, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        on.onTouch(on, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, settings.getVisibility());
        // The interval bar dragged to its right end: 30.
        draw(screen.get().getWindow().getDecorView());
        BubbleSeekBar bar = screen.get().findViewById(R.id.seekBar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The drag starts at x=1 and lifts at x equal to the bar's width, so it covers the whole
        // bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.getWidth(), 1, 0));
        screen.destroy();

        // The second screen only starts from stored state, so what it shows proves both settings
        // outlived the first screen.
        screen = callReminders();
        assertTrue(((SwitchButton) screen.get().findViewById(R.id.switchBtn)).isChecked());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.setLly).getVisibility());
        assertEquals(app.getString(R.string.incomingCallTimeDescription, "30"),
                ((TextView) screen.get().findViewById(R.id.progressTv)).getText().toString());
        screen.destroy();
    }

    private ActivityController<ErosCallReminderActivity> callReminders() {
        return Robolectric.buildActivity(ErosCallReminderActivity.class,
                new Intent(app, ErosCallReminderActivity.class)).setup();
    }
}
