package jobs.b;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calnoto.foreign.user.view.activity.ErosFriendChartActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import java.util.Arrays;

import app.devicesync2.MeasuredDataRepository;
import jobs.JobTest;
import prefs.PreferenceStore;
import scale.model.MeasureRecord;

/** A friend's chart: the screen shows the latest weighing of the user it was opened for. */
public class FriendChartJobTest extends JobTest {

    @Test
    public void showsTheFriendsLatestWeighing() {
        Accounts.signUp("fay@example.com", "secret12");
        PreferenceStore.DefaultPreferences.put("unit_weight", 1, 0L, 1);
        MeasureRecord older = record(61L, 1_600_000_000_000L, 80.5f);
        MeasureRecord latest = record(61L, 1_700_000_000_000L, 79.1f);
        MeasureRecord someoneElse = record(62L, 1_800_000_000_000L, 55.0f);
        MeasuredDataRepository.INSTANCE.saveAll(Arrays.asList(older, latest, someoneElse));

        ErosFriendChartActivity screen = open(ErosFriendChartActivity.Companion.createIntent(app, 61L));
        idle(100);
        draw(screen.getWindow().getDecorView());

        TextView value = screen.findViewById(R.id.valueTv);
        assertEquals("79.10kg", value.getText().toString());
        screen.finish();
    }

    private static MeasureRecord record(long userId, long time, float weight) {
        MeasureRecord r = new MeasureRecord();
        r.setUserId(userId);
        r.setTimeStamp(time);
        r.setWeight(weight);
        return r;
    }
}
