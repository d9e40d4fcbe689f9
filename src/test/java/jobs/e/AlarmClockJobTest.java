package jobs.e;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.wrist.ui.activity.ErosNewAlarmClockActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.user2.UserSession;
import jobs.JobTest;
import prefs.PreferenceHelper;

/** The alarm list: the description, the stored alarms in their order, and an add row while under the limit. */
public class AlarmClockJobTest extends JobTest {

    @Test
    public void storedAlarmsAreListedInOrderWithAnAddRowUnderTheLimit() {
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);
        PreferenceHelper.getInstance().getEditor()
                .putString("wrist_band_alarm_2", "2;7;30;true;1,1,1,1,1,0,0;Work;31")
                .putString("wrist_band_alarm_0", "0;6;0;false;0,0,0,0,0,1,1;Weekend;96")
                .putInt("key_alarm_clock_num", 3)
                .commit();

        ErosNewAlarmClockActivity screen = open(ErosNewAlarmClockActivity.Companion.createIntent(app));
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        assertEquals(2, screen.getModels().size());
        assertEquals("Weekend", screen.getModels().get(0).alarmName);
        assertEquals(7, screen.getModels().get(1).hour);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(2));
        assertEquals(2, list.getAdapter().getItemViewType(3));

        PreferenceHelper.getInstance().getEditor().putInt("key_alarm_clock_num", 2).commit();
        ErosNewAlarmClockActivity full = open(ErosNewAlarmClockActivity.Companion.createIntent(app));
        assertEquals(3, ((RecyclerView) full.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
