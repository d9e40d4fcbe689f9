/*
 * Opens the smart reminder screen for a signed-in account whose reminder setting is stored as off,
 * and checks what the screen starts and what its first row does. The services the screen starts
 * are read from the application's started-service queue. That queue is emptied beforehand, so only
 * this screen's starts are counted. The list is then laid out so its rows exist as views. A tap on
 * the first row's switch must store the setting as on and grow the list from one row to ten.
 */
package jobs.e;

import jobs.SignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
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

import java.util.ArrayList;
import java.util.List;

import jobs.JobTest;
import prefs.PreferenceHelper;

/** The smart reminder screen starts the notification services; its master switch stores the setting. */
public class SmartReminderScreenJobTest extends JobTest {

    @Test
    public void startsTheListenerServicesAndStoresTheMasterSwitch() {
        SignedIn.account(64L, 1);
        PreferenceHelper.getInstance().getEditor().putBoolean("key_intelligent_reminder", false).commit();
        // Drains the starts left by signing in, so the list built below holds only what the screen
        // itself started.
        while (shadowOf(app).getNextStartedService() != null) { }

        ActivityController<ErosSmartReminderActivity> controller = Robolectric.buildActivity(
                ErosSmartReminderActivity.class, ErosSmartReminderActivity.Companion.newIntent(app)).setup();
        ErosSmartReminderActivity screen = controller.get();

        List<String> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(InterceptService.class.getName()));
        assertTrue(started.toString(), started.contains(NotificationCollectorMonitorService.class.getName()));

        RecyclerView list = screen.findViewById(R.id.notificationRecyclerView);
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        SwitchButton master = list.getChildAt(0).findViewById(R.id.switchBtn);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap, and dispatchTouchEvent sends
        // both through the switch's own touch handling.
        master.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        master.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0));

        assertTrue(PreferenceHelper.getInstance().getBoolean("key_intelligent_reminder", false));
        // With reminders on, the nine apps are listed under the master row.
        assertEquals(10, list.getAdapter().getItemCount());
        controller.destroy();
    }
}
