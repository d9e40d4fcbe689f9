/*
 * Sets a bare current user, opens the alarm screen and adds alarms by tapping rows through
 * SetAlarmClockJobTest.row, checking the adapter's item count and view types. A second opening of
 * the screen checks that the two alarms were kept with indexes 0 and 1. Eight more are then added
 * on that screen to reach ten.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.wrist.ui.activity.ErosNewAlarmClockActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.user2.UserSession;
import jobs.JobTest;

/** The alarm list: the description, the alarms added with the add row in their order, and the add row until there are ten. */
public class AlarmClockJobTest extends JobTest {

    @Test
    public void addedAlarmsAreListedInOrderWithAnAddRowUnderTheLimit() {
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);

        ErosNewAlarmClockActivity screen = open(ErosNewAlarmClockActivity.Companion.createIntent(app));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // At first row 0 is the description and row 1 the add row. After one alarm is added, the
        // add row moves to 2, so clicking row 2 adds the second alarm.
        SetAlarmClockJobTest.row(list, 1).performClick();
        SetAlarmClockJobTest.row(list, 2).performClick();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(2));
        // The types are 0 for the description, 1 for an alarm and 2 for the add row: description,
        // two alarms, add row.
        assertEquals(2, list.getAdapter().getItemViewType(3));

        ErosNewAlarmClockActivity again = open(ErosNewAlarmClockActivity.Companion.createIntent(app));
        assertEquals(2, again.getModels().size());
        assertEquals(0, again.getModels().get(0).index);
        assertEquals(1, again.getModels().get(1).index);
        assertEquals(8, again.getModels().get(1).hour);
        RecyclerView full = again.findViewById(R.id.recyclerView);
        // With k alarms the add row sits at position k + 1. Eight clicks take k from 2 to 10.
        for (int added = 2; added < 10; added++) {
            SetAlarmClockJobTest.row(full, added + 1).performClick();
        }
        // Ten alarms plus the description make 11 rows. Row 10 is an alarm (type 1), so no add row
        // is left.
        assertEquals(11, full.getAdapter().getItemCount());
        assertEquals(1, full.getAdapter().getItemViewType(10));
    }
}
