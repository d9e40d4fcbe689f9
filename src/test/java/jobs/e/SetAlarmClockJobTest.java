package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.wrist.bean.AlarmClockBean;
import com.calnoto.foreign.wrist.ui.activity.ErosNewAlarmClockActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosSetAlarmClockActivity;
import com.dravanex.calnoto.R;
import com.dravanex.wrist.model.WristAlarm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.ble.WristService;
import app.user2.UserSession;
import broadcast.LocalBroadcast;
import jobs.JobTest;
import prefs.PreferenceHelper;

/** Editing an alarm from the list: save stores the slot and sends the band command 2005; the band's reply returns it. */
public class SetAlarmClockJobTest extends JobTest {

    @Test
    public void savingStoresTheAlarmAndSendsItToTheBand() {
        UserModel user = new UserModel();
        user.userId = 63L;
        UserSession.INSTANCE.setCurrentUser(user);
        ActivityController<ErosNewAlarmClockActivity> list = Robolectric.buildActivity(
                ErosNewAlarmClockActivity.class, ErosNewAlarmClockActivity.Companion.createIntent(app)).setup();
        AlarmClockBean alarm = new AlarmClockBean();
        alarm.index = 1;
        alarm.hour = 6;
        alarm.minute = 45;
        alarm.time = "0,1,0,0,0,0,0";
        alarm.alarmName = "Gym";
        list.get().onAlarmClock(alarm);
        Intent edit = nextStarted(1000);
        assertEquals(ErosSetAlarmClockActivity.class.getName(), edit.getComponent().getClassName());

        ActivityController<ErosSetAlarmClockActivity> controller =
                Robolectric.buildActivity(ErosSetAlarmClockActivity.class, edit).setup();
        ErosSetAlarmClockActivity screen = controller.get();
        screen.findViewById(R.id.tog_btn_sunday).performClick();
        screen.findViewById(R.id.saveBtn).performClick();

        android.content.SharedPreferences prefs = PreferenceHelper.getInstance().getPreferences();
        assertEquals("1,1,0,0,0,0,0", prefs.getString("alarm_clock_report1", ""));
        assertEquals(6, prefs.getInt("alarm_clock_hour1", -1));
        assertTrue(prefs.getBoolean("alarm_clock_status1", false));
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(WristService.class.getName(), sent.getComponent().getClassName());
        assertEquals(2005, sent.getIntExtra("extra_wrist_cmd_type", 0));
        WristAlarm command = sent.getParcelableExtra("extra_cur_set_alarm");
        // Slot 2 on the band, 06:45, Monday (bit 1) and Sunday (bit 7) plus the enable bit.
        assertEquals(Arrays.asList((byte) 2, (byte) 85, (byte) 0, (byte) 6, (byte) 45, (byte) 131, (byte) 0),
                command.toBytes());

        LocalBroadcast.getInstance(app).send(new Intent("action_cmd_state")
                .putExtra("extra_cmd_state_type", 2).putExtra("extra_cmd_state_issuc", true)
                .putExtra("extra_wrist_cmd_type", 2005));
        idle(50);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(screen.isFinishing());
        controller.destroy();
        list.destroy();
    }
}
