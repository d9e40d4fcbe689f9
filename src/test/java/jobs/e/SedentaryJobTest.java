package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calnoto.foreign.wrist.bean.WristBandSedentary;
import com.calnoto.foreign.wrist.ui.activity.ErosSetSedentaryActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.ble.WristService;
import jobs.JobTest;
import prefs.PreferenceHelper;

/** Sedentary reminder: the stored start time is shown; a day tapped is stored and sent to the band (2004). */
public class SedentaryJobTest extends JobTest {

    @Test
    public void showsTheStartTimeAndSendsATappedDay() {
        ErosSetSedentaryActivity screen = open(ErosSetSedentaryActivity.Companion.newIntent(app));
        assertEquals(WristBandSedentary.Companion.createDefault().getStartTimeText(),
                ((TextView) screen.findViewById(R.id.startTv)).getText().toString());

        int monday = screen.getWeekFlags()[1];
        screen.findViewById(R.id.monTv).performClick();

        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(WristService.class.getName(), sent.getComponent().getClassName());
        assertEquals(2004, sent.getIntExtra("extra_wrist_cmd_type", 0));
        String stored = PreferenceHelper.getInstance().getPreferences().getString("key_wrist_band_set_sedentary", "");
        assertTrue(stored, stored.endsWith(";" + screen.getWeekFlagsString()));
        assertEquals(1 - monday, screen.getWeekFlags()[1]);
    }
}
