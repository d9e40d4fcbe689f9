/*
 * Opens the sedentary screen for account 44 and checks its start time against the default
 * settings' text. It then clicks Monday. The click must start the wrist service with command 2004
 * and store settings that end in the screen's week flags string. The Monday flag must flip.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.ble.WristService;
import jobs.JobTest;
import jobs.SignedIn;
import prefs.PreferenceHelper;

/** Sedentary reminder: the stored start time is shown; a day tapped is stored and sent to the band (2004). */
public class SedentaryJobTest extends JobTest {

    @Test
    public void showsTheStartTimeAndSendsATappedDay() {
        SignedIn.account(44L, 1);
        ActivityController<ErosSetSedentaryActivity> controller =
                Robolectric.buildActivity(ErosSetSedentaryActivity.class, ErosSetSedentaryActivity.Companion.newIntent(app)).setup();
        ErosSetSedentaryActivity screen = controller.get();
        assertEquals(WristBandSedentary.Companion.createDefault().getStartTimeText(),
                ((TextView) screen.findViewById(R.id.startTv)).getText().toString());

        // Index 1 is Monday; the flag is read before the click so either value can be checked: 0
        // must become 1, 1 must become 0.
        int monday = screen.getWeekFlags()[1];
        screen.findViewById(R.id.monTv).performClick();

        // Only the first started service is read, so the click must start command 2004 before any
        // other.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(WristService.class.getName(), sent.getComponent().getClassName());
        assertEquals(2004, sent.getIntExtra("extra_wrist_cmd_type", 0));
        String stored = PreferenceHelper.getInstance().getPreferences().getString("key_wrist_band_set_sedentary", "");
        // The part after the last ';' must equal the screen's flags after the click; on failure
        // the stored value is printed.
        assertTrue(stored, stored.endsWith(";" + screen.getWeekFlagsString()));
        assertEquals(1 - monday, screen.getWeekFlags()[1]);
        // Destroyed so its receiver leaves the shared broadcast manager.
        controller.destroy();
    }
}
