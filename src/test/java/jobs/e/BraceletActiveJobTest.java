/*
 * Stores two past days of step counts for user 7 directly in the local repository, opens the
 * activity screen and reads the items back from its adapter. Group-start items are skipped, so
 * only day rows add to the step list. That list must read 1200 for yesterday, then 800 for the day
 * before, so the newest stored day comes first.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletActiveActivity;
import com.dravanex.calnoto.R;
import com.dravanex.wrist.model.response.WristHealthData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.user2.UserSession;
import app.wrist.repository.WristDataRepository;
import bracelet.ui.BraceletActiveAdapter;
import jobs.JobTest;

/** The activity screen lists the stored days' steps, newest first, after a slot for today. */
public class BraceletActiveJobTest extends JobTest {

    @Test
    public void storedDaysAreListedWithTheirSteps() {
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);
        // Days are dated back from the local start of today: yesterday is today minus 86,400,000
        // ms, the day before minus 172,800,000 ms, and the trailing L makes each product a long.
        long today = DateUtils.getStartOfDay(new Date());
        ArrayList<WristHealthData> days = new ArrayList<>();
        days.add(day(today - 24 * 3600 * 1000L, 1200));
        days.add(day(today - 2 * 24 * 3600 * 1000L, 800));
        WristDataRepository.INSTANCE.saveHealthData("7", days);

        ErosBraceletActiveActivity screen = open(ErosBraceletActiveActivity.Launcher.createIntent(app));
        RecyclerView list = screen.findViewById(R.id.active_rv);
        List<Object> items = ((BraceletActiveAdapter) list.getAdapter()).getItems();

        // Each day row's step count is collected in list order, so the assertion below checks the
        // order as well as the values.
        List<Long> steps = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof WristHistoryDataResult.BraceletSportData
                    && !((WristHistoryDataResult.BraceletSportData) item).isGroupStart()) {
                steps.add(((WristHistoryDataResult.BraceletSportData) item).getStepNum());
            }
        }
        // Only the count is checked here, that there is more than the two stored days; the item
        // list is printed if it fails.
        assertTrue(items.toString(), items.size() > 2);
        assertEquals(List.of(1200L, 800L), steps);
    }

    /**
     * Only the timestamp and walking steps are set; every other field keeps the default of a new
     * WristHealthData.
     */
    private static WristHealthData day(long timestamp, int steps) {
        WristHealthData day = new WristHealthData();
        day.setTimestamp(timestamp);
        day.setWalk_step(steps);
        return day;
    }
}
