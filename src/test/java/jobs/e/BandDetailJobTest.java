/*
 * Opens each of the three band detail screens for yesterday with a launch model built in the test.
 * For steps and sleep it also stores a matching day in WristDataRepository under id "42". The
 * checks read rendered text: the step total with its unit and the visible goal row, the warm-up
 * zone label, and the deep-sleep text. Two tests sign in with a bare UserModel through the private
 * helper, and the sleep test uses SignedIn.account.
 */
package jobs.e;

import jobs.SignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletHeartData;
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletSleepData;
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletSportData;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletActiveDetailActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletHeartDetailActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletSleepDetailActivity;
import com.dravanex.calnoto.R;
import com.dravanex.wrist.model.response.WristHealthData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;

import app.user2.UserSession;
import app.wrist.repository.WristDataRepository;
import jobs.JobTest;

/** A tapped day opens its detail: steps against the goal, heart zones, and the night's stages. */
public class BandDetailJobTest extends JobTest {
    /**
     * One day in milliseconds. Subtracting it from the start of today gives the start of
     * yesterday.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void aDayOfStepsShowsItsTotalsAndTheGoalReached() {
        signedIn();
        long yesterday = DateUtils.getStartOfDay(new Date()) - DAY;
        WristHealthData day = new WristHealthData();
        day.setTimestamp(yesterday);
        day.setWalk_step(6000);
        // Two sport entries separated by a semicolon, each with three comma-separated values.
        day.setSport_record("600,2000,1;610,4000,1");
        ArrayList<WristHealthData> days = new ArrayList<>();
        days.add(day);
        // Stored under "42", the same id the helper gives the current user.
        WristDataRepository.INSTANCE.saveHealthData("42", days);
        // The launch model names the day by this formatted string, while the stored record uses
        // the timestamp. Both mean yesterday.
        String dayString = DateUtils.formatDate(new Date(yesterday));

        ErosBraceletActiveDetailActivity screen = open(ErosBraceletActiveDetailActivity.Launcher.start(app,
                new BraceletSportData(6000, 0f, 0, dayString, false, false)));
        idle(200);

        // The 6000 steps in the model match the stored walk_step, so the text is 6000 followed by
        // the step unit.
        assertEquals("6000" + app.getString(R.string.stepUnit),
                ((TextView) screen.findViewById(R.id.item_chart_step)).getText().toString());
        // The goal row is expected to be visible for a 6000-step day.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.one_day_goal_ll).getVisibility());
    }

    @Test
    public void aDayOfHeartRateShowsItsZones() {
        signedIn();
        String dayString = DateUtils.formatDate(new Date(DateUtils.getStartOfDay(new Date()) - DAY));
        ErosBraceletHeartDetailActivity screen = open(ErosBraceletHeartDetailActivity.Companion.createIntent(app,
                new BraceletHeartData(80, 75, 60, "600,70;610,120;620,150", dayString, false, false)));

        String warmUp = ((TextView) screen.findViewById(R.id.item_heart_warm_up_tv)).getText().toString();
        // Only the label and the opening bracket are checked, not the zone figures inside it.
        assertTrue(warmUp, warmUp.startsWith(app.getString(R.string.warmUp) + "("));
    }

    @Test
    public void aNightShowsItsStages() {
        SignedIn.account(42L, 1);
        long night = DateUtils.getStartOfDay(new Date()) - DAY;
        WristHealthData stored = new WristHealthData();
        stored.setTimestamp(night);
        // The night runs from 8 hours to 2 hours before the day's start. That is 6 hours, the same
        // as the 6 * 3600 * 1000 duration in the model.
        stored.setSleep_start_time(night - 8 * 3600 * 1000L);
        stored.setSleep_end_time(night - 2 * 3600 * 1000L);
        stored.setDeep_sleep_time(90);
        stored.setLight_sleep_time(240);
        stored.setConscious_sleep_time(30);
        ArrayList<WristHealthData> nights = new ArrayList<>();
        nights.add(stored);
        WristDataRepository.INSTANCE.saveHealthData("42", nights);
        BraceletSleepData data = new BraceletSleepData(night - 8 * 3600 * 1000L, night - 2 * 3600 * 1000L,
                "", "", 6 * 3600 * 1000L, 90, 240, 30, DateUtils.dateToString(new Date(night)), false, false);
        ErosBraceletSleepDetailActivity screen = open(ErosBraceletSleepDetailActivity.LAUNCHER.createIntent(app, data));

        String deep = ((TextView) screen.findViewById(R.id.item_deep_sleep_detail_tv)).getText().toString();
        // Deep sleep of 90 is expected to show as 1 and 30, hours and minutes.
        assertTrue(deep, deep.startsWith("1") && deep.contains("30"));
    }

    private static void signedIn() {
        UserModel user = new UserModel();
        user.userId = 42L;
        UserSession.INSTANCE.setCurrentUser(user);
    }
}
