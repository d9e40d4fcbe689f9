/*
 * Signs in account 7 through a helper and stores two past nights in the repository. It then opens
 * the sleep screen and reads its adapter's private dataList field. Yesterday has zero deep, light
 * and awake time. The day before has 120, 200 and 30. The first row must be the day before. Among
 * the remaining rows that are not group starts, only one night may appear.
 */
package jobs.e;

import jobs.SignedIn;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.google.gson.JsonObject;
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletSleepData;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletSleepActivity;
import com.dravanex.calnoto.R;
import com.dravanex.wrist.model.response.WristHealthData;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.user2.UserSession;
import connection.ConnectionChecker;
import prefs.PreferenceStore;
import app.wrist.repository.WristDataRepository;
import jobs.JobTest;

/** The sleep screen heads its list with the newest night slept and leaves out nights with no sleep. */
public class BraceletSleepJobTest extends JobTest {

    @Test
    public void newestNightHeadsTheListAndEmptyNightsAreLeftOut() {
        SignedIn.account(7L, 1);
        long today = DateUtils.getStartOfDay(new Date());
        ArrayList<WristHealthData> days = new ArrayList<>();
        days.add(night(today - 24 * 3600 * 1000L, 0, 0, 0));
        days.add(night(today - 2 * 24 * 3600 * 1000L, 120, 200, 30));
        WristDataRepository.INSTANCE.saveHealthData("7", days);

        ErosBraceletSleepActivity screen = open(ErosBraceletSleepActivity.Companion.createIntent(app));
        RecyclerView list = screen.findViewById(R.id.sleep_rv);
        List<BraceletSleepData> rows = ReflectionHelpers.getField(list.getAdapter(), "dataList");

        // Row 0 shows 120 deep minutes: yesterday is empty, so the day before is the newest night
        // with sleep.
        assertEquals(120, rows.get(0).getDeepSleepTime());
        List<Integer> nights = new ArrayList<>();
        // Row 0 is skipped because it is the heading row already checked; group starts are skipped
        // inside the loop.
        for (BraceletSleepData row : rows.subList(1, rows.size())) {
            if (!row.isGroupStart()) {
                // The sum is 120 + 200 + 30 = 350. If yesterday's empty night were listed, a 0
                // would appear as well.
                nights.add(row.getDeepSleepTime() + row.getLightSleepTime() + row.getSoberTime());
            }
        }
        assertEquals(List.of(350), nights);
    }

    private static WristHealthData night(long timestamp, int deep, int light, int awake) {
        WristHealthData day = new WristHealthData();
        day.setTimestamp(timestamp);
        // Each night runs from eight hours to one hour before its day's timestamp.
        day.setSleep_start_time(timestamp - 8 * 3600 * 1000L);
        day.setSleep_end_time(timestamp - 3600 * 1000L);
        day.setDeep_sleep_time(deep);
        day.setLight_sleep_time(light);
        day.setConscious_sleep_time(awake);
        return day;
    }
}
