/*
 * Seeds the local measurement store with weighings for two user ids and opens the friend chart for
 * one of them. The value label must show only that user's newest weight. The test then taps the
 * chart's selected point and follows the resulting intent into the history screen, which must list
 * the same weighing.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.history.view.ErosNewHistoryActivity;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.foreign.service.widget.chart.ChartPoint;
import com.calnoto.foreign.service.widget.chart.ChartView;
import com.calnoto.foreign.user.view.activity.ErosFriendChartActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

import app.devicesync2.MeasuredDataRepository;
import jobs.JobTest;
import prefs.PreferenceStore;
import scale.model.MeasureRecord;

/** A friend's chart: the screen shows the latest weighing of the user it was opened for; its point opens that day's history. */
public class FriendChartJobTest extends JobTest {

    @Test
    public void showsTheFriendsLatestWeighingAndOpensItsDay() {
        Accounts.signUp("fay@example.com", "secret12");
        // Sets the weight unit preference before any screen reads it, so the label's suffix is
        // fixed; the assertion below expects kg.
        PreferenceStore.DefaultPreferences.put("unit_weight", 1, 0L, 1);
        MeasureRecord older = record(61L, 1_600_000_000_000L, 80.5f);
        MeasureRecord latest = record(61L, 1_700_000_000_000L, 79.1f);
        // This record is the newest overall but belongs to another user id, so a screen that
        // ignored the id would show 55.0 instead of 79.1.
        MeasureRecord someoneElse = record(62L, 1_800_000_000_000L, 55.0f);
        MeasuredDataRepository.INSTANCE.saveAll(Arrays.asList(older, latest, someoneElse));

        ErosFriendChartActivity screen = open(ErosFriendChartActivity.Companion.createIntent(app, 61L));
        idle(100);
        // Draws the view tree once, because the chart's point positions are read afterwards.
        draw(screen.getWindow().getDecorView());

        TextView value = screen.findViewById(R.id.valueTv);
        assertEquals("79.10kg", value.getText().toString());

        // A tap on the chosen point opens that day's history, as a friend's.
        ChartView chart = screen.findViewById(R.id.chartView);
        ChartPoint point = chart.getSelectedPoint();
        // A down event and an up event at the same spot, ten milliseconds apart, make the tap;
        // both use the selected point's own coordinates.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, point.x, point.y, 0));
        Intent day = nextStarted(1000);
        // The date extra must be the day of the newest record, formatted the way the app's
        // DateUtils formats dates.
        assertEquals(DateUtils.dateToString(new Date(1_700_000_000_000L)), day.getStringExtra("key_date_string"));
        assertTrue(day.getBooleanExtra("key_is_from_friend", false));
        ErosNewHistoryActivity history = open(day);
        idle(200);
        assertTrue(history.getAdapter().getItems().stream().anyMatch(row -> row instanceof MeasuredDataModel
                && ((MeasuredDataModel) row).getWeight() == 79.1f));
        screen.finish();
    }

    /**
     * Builds a stored record through the app's own model and its conversion to a record. The user
     * id and timestamp decide which record counts as a user's latest.
     */
    private static MeasureRecord record(long userId, long time, float weight) {
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(userId);
        m.setTimeStamp(time);
        m.setWeight(weight);
        m.setScaleName("Scale");
        m.setInternalModel("0001");
        m.setBirthday(DateUtils.stringToDate("1990-05-01"));
        return m.toRecord();
    }
}
