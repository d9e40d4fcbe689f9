/*
 * Three tests for notification handling. The first disables the listener component, calls the
 * monitor's work method with the sync action, and expects the component enabled again. The second
 * lists the listener as running in this process and expects its enabled state left at default
 * after a start command. The third binds a simulated band and posts one message twice. A band
 * frame may come only after the post that follows switching on rows 0 and 3.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.other.widget.switchbutton.SwitchButton;
import com.calnoto.foreign.wrist.service.InterceptService;
import com.calnoto.foreign.wrist.service.NotificationCollectorMonitorService;
import com.calnoto.foreign.wrist.ui.activity.ErosSmartReminderActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;

import jobs.JobTest;
import jobs.c.Server;

/** Smart reminders: the monitor rebinds the notification listener; a posted message of an app switched on goes to the band. */
public class SmartReminderJobTest extends JobTest {

    @Test
    public void monitorRebindsTheListener() {
        // Creates the monitor so its work method can be called below without the system scheduling
        // it.
        NotificationCollectorMonitorService monitor = Robolectric.setupService(NotificationCollectorMonitorService.class);
        PackageManager pm = app.getPackageManager();
        ComponentName listener = new ComponentName(app, InterceptService.class);
        // Starting from disabled means an enabled state afterwards can only come from the
        // monitor's work.
        pm.setComponentEnabledSetting(listener, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // Calls the monitor's onHandleWork by reflection with the sync action intent, so the work
        // runs at once on the test thread.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(monitor, "onHandleWork",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class,
                        new Intent("com.torravel.foreign.wrist.service.action_notification_sync")));
        // The disabled state set above must have become enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(listener));
    }

    /** A listener already running in the app's process is left bound when its service is started again. */
    @Test
    public void aRunningListenerIsNotRebound() {
        // The fake entry names the listener with this process's pid, so it looks already running
        // here.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, InterceptService.class);
        running.pid = Process.myPid();
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        try {
            ServiceController<InterceptService> service = Robolectric.buildService(InterceptService.class).create();
            // Reset to default after create, so a change seen afterwards can only come from
            // startCommand.
            app.getPackageManager().setComponentEnabledSetting(running.service, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
            service.startCommand(0, 1);

            // The start command must leave the default state unchanged.
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                    app.getPackageManager().getComponentEnabledSetting(running.service));
        } finally {
            // The fake list is emptied so later tests see no running services.
            shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of());
        }
    }

    @Test
    public void aFreshWeChatMessageReachesTheBandOnceItsSwitchesAreOn() {
        Server.signUp("reminders@example.com");
        StandInBand band = new StandInBand(app, "C0:11:22:33:44:55", 0);
        band.bindOnTheBindScreen(server, "0001");
        try {
            assertTrue("band connected", band.runUntil(() -> band.got(0x02, 0x01), 5000));
            // Creates the listener; posts are then delivered by calling onNotificationPosted
            // directly.
            InterceptService service = Robolectric.setupService(InterceptService.class);
            Notification n = new Notification();
            // The current time is the notification's time and is also passed as the status bar
            // notification's post time.
            n.when = System.currentTimeMillis();
            n.extras.putString("android.title", "Ann");
            n.extras.putString("android.text", "Lunch?");
            // The same package string serves as package and op package, with id 1, no tag and the
            // current user.
            StatusBarNotification posted = new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0,
                    n, Process.myUserHandle(), null, n.when);

            service.onNotificationPosted(posted);
            band.run(300);
            // With the switches not yet on, 300 ms of band time brings no message frame.
            assertFalse(band.got(0x05, 0x03));

            // Smart reminders and WeChat switched on, on the smart reminder screen.
            ActivityController<ErosSmartReminderActivity> screen = Robolectric.buildActivity(
                    ErosSmartReminderActivity.class, ErosSmartReminderActivity.Companion.newIntent(app)).setup();
            RecyclerView list = screen.get().findViewById(R.id.notificationRecyclerView);
            // Rows 0 and 3 are both switched on before the second post.
            switchOn(list, 0);
            switchOn(list, 3);
            // Destroyed before the second post, so the send happens with the screen closed.
            screen.destroy();
            service.onNotificationPosted(posted);
            assertTrue(band.runUntil(() -> band.got(0x05, 0x03), 2000));
            // One frame: message 1 of 1, WeChat (3).
            assertEquals(Arrays.asList(1, 1, 3), Arrays.asList((int) band.last(0x05, 0x03)[2],
                    (int) band.last(0x05, 0x03)[3], (int) band.last(0x05, 0x03)[4]));
        } finally {
            band.close();
        }
    }

    /** Turns a row's switch on by touch, as the user does; the list shows it on once laid out again. */
    private static void switchOn(RecyclerView list, int row) {
        SwitchButton button = rowSwitch(list, row);
        // Touch is sent only when off, because touching an on switch would turn it off.
        if (!button.isChecked()) {
            long t = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0));
        }
        // Fetched again after a fresh layout, since the row may have been rebound to a different
        // view.
        assertTrue(rowSwitch(list, row).isChecked());
    }

    private static SwitchButton rowSwitch(RecyclerView list, int row) {
        // Zero specs measure unconstrained; the fixed 1080 by 2000 layout then binds rows down to
        // that height, and findViewHolderForAdapterPosition returns null for a row not bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.switchBtn);
    }
}
