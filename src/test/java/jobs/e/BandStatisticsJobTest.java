/*
 * Before each test, nine days of steps and sleep ending yesterday are stored for user 41, who is
 * made current. The tests open the step or sleep statistics screen and count the chart adapter's
 * private list through reflection. They then switch the period with the week or month button and
 * check that the adapter's mode field changed and the list got shorter. Two tests switch to
 * another user id so the stored days do not apply: one has nothing stored, the other three dated
 * nights that test month grouping.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.wrist.bean.WristDataModel;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletActiveStatisticalActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletSleepStatisticalActivity;
import com.dravanex.calnoto.R;
import com.dravanex.wrist.model.response.WristHealthData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;

import app.user2.UserSession;
import app.wrist.repository.WristDataRepository;
import jobs.JobTest;

/** The step and sleep statistics: the chart fragment charts the stored days; the week tab regroups them. */
public class BandStatisticsJobTest extends JobTest {
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Runs before every test, including those that switch user. Those tests keep their own data
     * under another id.
     */
    @Before
    public void storedDays() {
        UserModel user = new UserModel();
        user.userId = 41L;
        UserSession.INSTANCE.setCurrentUser(user);
        long today = DateUtils.getStartOfDay(new Date());
        ArrayList<WristHealthData> days = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            WristHealthData day = new WristHealthData();
            // Day i is i days before today, so i = 1..9 gives the nine days ending yesterday.
            // Steps grow by 1000 a day, so day 3 has 3000.
            day.setTimestamp(today - i * DAY);
            day.setWalk_step(1000 * i);
            // Sleep runs from 8 hours to 1 hour before the day's start, which is seven hours.
            day.setSleep_start_time(today - i * DAY - 8 * 3600 * 1000L);
            day.setSleep_end_time(today - i * DAY - 3600 * 1000L);
            day.setDeep_sleep_time(100);
            day.setLight_sleep_time(200);
            days.add(day);
        }
        WristDataRepository.INSTANCE.saveHealthData("41", days);
    }

    @Test
    public void stepStatisticsChartTheDaysAndRegroupByWeek() {
        ErosBraceletActiveStatisticalActivity screen = open(ErosBraceletActiveStatisticalActivity.Launcher.createIntent(app));
        idle(200);
        RecyclerView chart = screen.findViewById(R.id.active_detail_rv);
        int days = rows(chart);
        // The check accepts more rows than the nine stored days.
        assertTrue("days " + days, days >= 9);
        // statType starts at 0, and the week button sets it to 1.
        assertEquals(0, (int) ReflectionHelpers.getField(chart.getAdapter(), "statType"));

        screen.findViewById(R.id.bracelet_week).performClick();
        assertEquals(1, (int) ReflectionHelpers.getField(chart.getAdapter(), "statType"));
        // Grouping nine days by week must give fewer rows than one per day.
        assertTrue(rows(chart) < days);
    }

    @Test
    public void stepStatisticsOpenWithNoStepDays() {
        UserModel fresh = new UserModel();
        // Nothing is stored under 42 in this class, so the step chart must open with no rows.
        fresh.userId = 42L;
        UserSession.INSTANCE.setCurrentUser(fresh);
        ErosBraceletActiveStatisticalActivity screen = open(ErosBraceletActiveStatisticalActivity.Launcher.createIntent(app));
        idle(200);
        assertEquals(0, rows(screen.findViewById(R.id.active_detail_rv)));
    }

    @Test
    public void sleepStatisticsChartTheNightsAndRegroupByMonth() {
        ErosBraceletSleepStatisticalActivity screen = open(ErosBraceletSleepStatisticalActivity.Companion.createIntent(app));
        idle(200);
        // The sleep chart is found as the first RecyclerView in the window, searched depth-first.
        RecyclerView chart = findRecycler(screen.getWindow().getDecorView());
        int nights = rows(chart);
        assertTrue("nights " + nights, nights >= 9);

        screen.findViewById(R.id.bracelet_month).performClick();
        // The month button sets chartType to 2.
        assertEquals(2, (int) ReflectionHelpers.getField(chart.getAdapter(), "chartType"));
        assertTrue(rows(chart) < nights);
    }

    @Test
    public void sleepStatisticsMonthModeGivesOneBarPerMonth() {
        UserModel user = new UserModel();
        user.userId = 43L;
        UserSession.INSTANCE.setCurrentUser(user);
        ArrayList<WristHealthData> days = new ArrayList<>();
        // Two nights in January and one in February.
        for (String d : new String[] {"2024-01-10", "2024-01-20", "2024-02-10"}) {
            WristHealthData day = new WristHealthData();
            day.setTimestamp(DateUtils.parseDate(d).getTime());
            day.setSleep_start_time(day.getTimestamp() - 8 * 3600 * 1000L);
            day.setSleep_end_time(day.getTimestamp() - 3600 * 1000L);
            day.setDeep_sleep_time(100);
            day.setLight_sleep_time(200);
            days.add(day);
        }
        WristDataRepository.INSTANCE.saveHealthData("43", days);
        ErosBraceletSleepStatisticalActivity screen = open(ErosBraceletSleepStatisticalActivity.Companion.createIntent(app));
        idle(200);
        RecyclerView chart = findRecycler(screen.getWindow().getDecorView());
        screen.findViewById(R.id.bracelet_month).performClick();

        java.util.List<WristDataModel> bars = ReflectionHelpers.getField(chart.getAdapter(), "list");
        // One bar per month. January adds its deep sleep, 100 + 100 = 200, and February has 100.
        assertEquals(2, bars.size());
        assertEquals(200, bars.get(0).getDeepSleepTime());
        assertEquals(100, bars.get(1).getDeepSleepTime());
    }

    private static int rows(RecyclerView chart) {
        // Reads the size of the adapter's private list field through reflection, so renaming that
        // field breaks these tests.
        return ((java.util.List<?>) ReflectionHelpers.getField(chart.getAdapter(), "list")).size();
    }

    /**
     * Returns the view itself if it is a RecyclerView. Otherwise it returns the first one found
     * among its children in order, searching each child fully before the next, or null if there is
     * none.
     */
    private static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
