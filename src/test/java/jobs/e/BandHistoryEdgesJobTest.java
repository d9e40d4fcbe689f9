/*
 * Covers the band heart and sleep list screens at the edges of stored history, with a different
 * account id in each test. The heart rows are read through the adapter's item count. The sleep
 * rows are read from the adapter's private dataList field through reflection, so renaming that
 * field breaks these tests.
 */
package jobs.e;

import jobs.SignedIn;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletSleepData;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletHeartActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletSleepActivity;
import com.dravanex.calnoto.R;
import com.dravanex.wrist.model.response.WristHealthData;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.wrist.repository.WristDataRepository;
import jobs.JobTest;

/** Heart and sleep screens with nothing stored, and a stored empty day dated in the future. */
public class BandHistoryEdgesJobTest extends JobTest {

    @Test
    public void withNoStoredHistoryBothScreensOpenEmpty() {
        SignedIn.account(45L, 1);
        ErosBraceletHeartActivity heart = open(ErosBraceletHeartActivity.Companion.createIntent(app));
        assertEquals(0, ((RecyclerView) heart.findViewById(R.id.heart_rv)).getAdapter().getItemCount());

        ErosBraceletSleepActivity sleep = open(ErosBraceletSleepActivity.Companion.createIntent(app));
        List<BraceletSleepData> rows = ReflectionHelpers.getField(
                ((RecyclerView) sleep.findViewById(R.id.sleep_rv)).getAdapter(), "dataList");
        // With nothing stored, the heart list is empty, but the sleep list still holds one row,
        // and its deep sleep is zero.
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).getDeepSleepTime());
    }

    @Test
    public void anEmptyFutureDayIsLeftOutOfTheSleepList() {
        SignedIn.account(46L, 1);
        // The start of today. Tomorrow's record is one day after it and the stored night one day
        // before.
        long today = DateUtils.getStartOfDay(new Date());
        ArrayList<WristHealthData> days = new ArrayList<>();
        // Tomorrow's record has only a timestamp, with no sleep values.
        WristHealthData tomorrow = new WristHealthData();
        tomorrow.setTimestamp(today + 24 * 3600 * 1000L);
        days.add(tomorrow);
        WristHealthData night = new WristHealthData();
        night.setTimestamp(today - 24 * 3600 * 1000L);
        night.setDeep_sleep_time(100);
        night.setLight_sleep_time(200);
        days.add(night);
        // Stored under "46", the id given to SignedIn.account.
        WristDataRepository.INSTANCE.saveHealthData("46", days);

        ErosBraceletSleepActivity sleep = open(ErosBraceletSleepActivity.Companion.createIntent(app));
        List<BraceletSleepData> rows = ReflectionHelpers.getField(
                ((RecyclerView) sleep.findViewById(R.id.sleep_rv)).getAdapter(), "dataList");
        int nights = 0;
        // Row 0 is skipped and group-start rows are not counted, so only night rows remain. The
        // empty future day must not be one of them.
        for (BraceletSleepData row : rows.subList(1, rows.size())) {
            if (!row.isGroupStart()) {
                nights++;
            }
        }
        assertEquals(1, nights);
    }
}
