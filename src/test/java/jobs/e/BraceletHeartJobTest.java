/*
 * Stores heart records for user 7 in the local repository, opens the heart screen and reads its
 * adapter's private list field through reflection. Each record is a set of comma-separated pairs
 * joined by semicolons. The first test expects zero pairs to be removed and a day left with one
 * pair to be dropped. The second test places two days in one past week, binds that week's group
 * row on its own and reads the zone counts in the row's text views.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletHeartData;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletHeartActivity;
import com.dravanex.calnoto.R;
import com.dravanex.wrist.model.response.WristHealthData;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.user2.UserSession;
import app.wrist.repository.WristDataRepository;
import jobs.JobTest;

/**
 * The heart screen lists the stored days' heart samples, dropping zero samples and days left with one,
 * and each week row counts the samples of all its days by zone.
 */
public class BraceletHeartJobTest extends JobTest {

    /**
     * Yesterday holds two nonzero pairs around a zero one, and the day before holds one zero pair
     * and one nonzero pair.
     */
    @Test
    public void storedDaysAreListedWithoutZeroSamples() {
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);
        long today = DateUtils.getStartOfDay(new Date());
        ArrayList<WristHealthData> days = new ArrayList<>();
        days.add(day(today - 24 * 3600 * 1000L, "600,70;610,0;620,80"));
        days.add(day(today - 2 * 24 * 3600 * 1000L, "600,0;610,75"));
        WristDataRepository.INSTANCE.saveHealthData("7", days);

        ErosBraceletHeartActivity screen = open(ErosBraceletHeartActivity.Companion.createIntent(app));
        RecyclerView list = screen.findViewById(R.id.heart_rv);
        List<BraceletHeartData> rows = ReflectionHelpers.getField(list.getAdapter(), "list");

        List<String> records = new ArrayList<>();
        for (BraceletHeartData row : rows) {
            // Group starts and rows with an empty record are skipped, so only days that kept
            // samples count.
            if (!row.isGroupStart() && !row.getHeartRecord().isEmpty()) {
                records.add(row.getHeartRecord());
            }
        }
        // Yesterday loses "610,0" and keeps "600,70;620,80". The day before loses "600,0" and is
        // left with only "610,75", so it is not listed, and exactly one record remains.
        assertEquals(List.of("600,70;620,80"), records);
        // Today has no samples, so an empty row heads the list for the chart.
        assertTrue(rows.get(0).getHeartRecord().isEmpty());
    }

    @Test
    public void aWeekRowCountsTheSamplesOfEveryDayInIt() {
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);
        // Last week's Tuesday and Wednesday, so both days fall in one week whatever today is.
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(DateUtils.getStartOfDay(new Date()));
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (dow + 5) % 7 is the number of days
        // since Monday. On a Thursday (5) that is 3, which goes back to this Monday, and the extra
        // -7 moves to the Monday before it.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7) - 7);
        ArrayList<WristHealthData> days = new ArrayList<>();
        // Offsets 2 and 1 from that Monday are Wednesday and Tuesday; each day carries three
        // pairs.
        days.add(day(dayAfter(monday, 2), "660,66;670,88;680,75"));
        days.add(day(dayAfter(monday, 1), "420,65;430,90;440,70"));
        WristDataRepository.INSTANCE.saveHealthData("7", days);

        ErosBraceletHeartActivity screen = open(ErosBraceletHeartActivity.Companion.createIntent(app));
        RecyclerView list = screen.findViewById(R.id.heart_rv);
        List<BraceletHeartData> rows = ReflectionHelpers.getField(list.getAdapter(), "list");
        // The first group-start row is taken as the week that holds both stored days.
        int week = 0;
        while (!rows.get(week).isGroupStart()) week++;
        // A fresh view holder is created and bound for that one position, so the week row's text
        // can be read without a layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(week));
        list.getAdapter().bindViewHolder(row, week);

        // Three samples in the week fall in the warm-up zone and none in the limit zone, as the
        // screen's own zone rules sort them.
        assertEquals("3", ((TextView) row.itemView.findViewById(R.id.item_warm_up_tv)).getText().toString());
        assertEquals("0", ((TextView) row.itemView.findViewById(R.id.item_limit_tv)).getText().toString());
    }

    private static long dayAfter(Calendar start, int days) {
        Calendar day = (Calendar) start.clone();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day.getTimeInMillis();
    }

    private static WristHealthData day(long timestamp, String record) {
        WristHealthData day = new WristHealthData();
        day.setTimestamp(timestamp);
        day.setCurrent_heart_rate(75);
        day.setHeart_rate_record(record);
        return day;
    }
}
