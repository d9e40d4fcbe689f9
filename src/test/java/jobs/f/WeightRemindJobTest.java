/*
 * Tests weighing reminders end to end. Each test first clears the scheduler's stored single
 * instance, because each test has a new Application. With exact alarms allowed, switching on the
 * first slot schedules an alarm whose intent goes to ErosAlarmReceiver. Running that receiver
 * posts one notification. With exact alarms denied, nothing is scheduled and the system page for
 * granting them opens instead.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import com.calnoto.foreign.other.widget.alarmreceiver.ErosAlarmReceiver;
import com.calnoto.foreign.system.view.activity.ErosWeightRemindActivity;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import alarm.AlarmScheduler;
import app.user2.UserSession;
import jobs.JobTest;

/** Weighing reminders: a switched-on slot sets an alarm whose receiver posts the reminder. */
public class WeightRemindJobTest extends JobTest {

    @Before
    public void signedIn() throws Exception {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
        // The scheduler is a process-wide single one; each test has a new Application and its own
        // AlarmManager, so the one kept from an earlier test is dropped.
        Field instance = AlarmScheduler.class.getDeclaredField("instance");
        // setAccessible lets the private static field be cleared; for a static field, set ignores
        // its first argument, so null is used.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up at (5,5), 10 ms apart, let the switch handle a real tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void switchingOnSetsTheAlarmAndItPostsTheReminder() {
        // Exact alarms are allowed, so switching on should go straight to scheduling.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The settings list starts it through newIntent.
        Activity screen = open(ErosWeightRemindActivity.newIntent(app));

        tap(screen.findViewById(R.id.switchButton1));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The scheduled alarm's PendingIntent holds the intent that will reach the receiver when
        // it fires.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ErosAlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // The receiver is called directly with that intent, in place of the alarm firing.
        new ErosAlarmReceiver().onReceive(app, fired);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, so a single alarm posts one reminder.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void withoutExactAlarmsTheSettingsPageOpensInstead() {
        // Exact alarms are denied, so the screen must not schedule and should send the user to
        // settings.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        Activity screen = open(ErosWeightRemindActivity.newIntent(app));

        tap(screen.findViewById(R.id.switchButton1));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Null confirms that the tap scheduled nothing.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        Intent next = nextStarted(300);
        assertNotNull(next);
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, next.getAction());
    }
}
