package jobs.c;

import jobs.SignedIn;
import android.content.Intent;
import android.view.View;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.history.view.ErosNewHistoryActivity;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.foreign.titlebar.TitleBar;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.calendar.CalendarMonthData;
import app.devicesync2.MeasuredDataRepository;
import jobs.JobTest;
import scale.model.MeasureRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history screen: the chart's day opens the month's calendar and lists that day's weighings,
 * which Select lets the user choose, again after a Cancel.
 */
public class HistoryJobTest extends JobTest {

    private static MeasureRecord record(long userId, long timeStamp, float weight) {
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(userId);
        m.setTimeStamp(timeStamp);
        m.setWeight(weight);
        m.setScaleName("Scale");
        m.setInternalModel("0001");
        m.setMac("C4:00:00:00:00:01");
        m.setBirthday(DateUtils.stringToDate("1990-05-01"));
        return m.toRecord();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")  // a phone's screen: a row shows four or five indicator cells
    public void dayFromTheChartListsThatDaysWeighingsThatSelectChoosesAgainAfterCancel() {
        SignedIn.account(36L, 1);
        long day = DateUtils.stringToDate("2024-03-12").getTime();
        MeasuredDataRepository.INSTANCE.saveAll(Arrays.asList(
                record(36L, day + 8 * 3_600_000L, 70.2f),
                record(36L, day + 20 * 3_600_000L, 69.8f),
                record(36L, day + 3 * 86_400_000L, 69.0f)));

        Intent intent = ErosNewHistoryActivity.Companion.newDateIntent(app, "2024-03-12", 36L, false);
        ErosNewHistoryActivity screen = open(intent);
        idle(200);

        List<Object> rows = screen.getAdapter().getItems();
        // The calendar of March first, then the 12th's two weighings in the order taken.
        assertTrue(rows.get(0) instanceof CalendarMonthData);
        assertEquals(3, rows.size());
        assertEquals(70.2f, ((MeasuredDataModel) rows.get(1)).getWeight(), 0.001f);
        assertEquals(69.8f, ((MeasuredDataModel) rows.get(2)).getWeight(), 0.001f);

        // Select, choose a row, Cancel (which redraws the rows), Select again and tap a row.
        TitleBar bar = screen.findViewById(R.id.titleBar);
        View root = screen.getWindow().getDecorView();
        draw(root);
        bar.getRightTv().performClick();
        idle(100);
        screen.contentRc.getChildAt(1).performClick();
        idle(100);
        assertEquals(1, screen.getSelectedList().size());
        bar.getLeftTv().performClick();
        idle(200);
        draw(root);
        bar.getRightTv().performClick();
        idle(100);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // The first visit's hint screen.
        }
        screen.contentRc.getChildAt(1).performClick();
        // The row is chosen; its indicators' screen is not opened.
        assertEquals(1, screen.getSelectedList().size());
        assertTrue(screen.getSelectedList().get(0).isSelected());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void monthCalendarStartsOnSundayAndPlacesEachWeighingOnItsDay() {
        MeasuredDataModel onThe12th = new MeasuredDataModel();
        onThe12th.setTimeStamp(DateUtils.stringToDate("2024-03-12").getTime() + 3_600_000L);
        Date chosen = DateUtils.stringToDate("2024-03-20");

        CalendarMonthData month = new CalendarMonthData(chosen, Arrays.asList(onThe12th));

        // 1 March 2024 is a Friday: five cells of February lead, then the 31 days.
        assertEquals(36, month.getDays().size());
        assertTrue(!month.getDays().get(4).isInMonth());
        assertTrue(month.getDays().get(5 + 11).getHasData());
        assertTrue(month.getDays().get(5 + 19).isSelected());
        assertEquals(1, month.getDays().stream().filter(d -> d.getHasData()).count());
    }
}
