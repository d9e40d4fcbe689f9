/*
 * Signs up, logs in through the real presenter and reloads the session. It then stores one full
 * measurement for the current user through the repository, starts the main activity and finds the
 * measure tab among its fragments. The check runs at two levels, the tab's loaded report data and
 * the weight text view, so the record must both reach the tab and be rendered.
 */
package jobs.a;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import app.click.EighthMeasureFragment;
import app.devicesync2.MeasuredDataRepository;
import app.user2.UserSession;
import jobs.JobTest;
import prefs.PreferenceStore;
import scale.model.MeasureRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen's first tab shows the signed-in user's stored measurement. */
public class MeasureTabTest extends JobTest {

    @Test
    public void measureTabShowsTheStoredMeasurement() throws Exception {
        SignIn.signUp(server, "eve@example.com", "secret12");
        assertTrue(SignIn.login("eve@example.com", "secret12").dismissed);
        UserSession.INSTANCE.loadSession(true);
        // The record carries this id so it belongs to the user the main screen shows after the
        // session reload.
        long userId = UserSession.INSTANCE.getCurrentUser().userId;
        // Stored before the main activity starts, so the tab already has this preference when it
        // first loads and formats the weight.
        PreferenceStore.DefaultPreferences.put("unit_weight", 1, 0L, 1);

        MeasureRecord r = new MeasureRecord();
        r.setUserId(userId);
        r.setTimeStamp(1_700_000_000_000L);
        r.setScaleName("Body Fat Scale");
        r.setInternalModel("0001");
        r.setWeight(68.4f);
        r.setBodyfat(21.5f);
        r.setSubfat(18.0f);
        r.setVisfat(7);
        r.setWater(55.1f);
        r.setBmr(1550f);
        r.setBodyage(31);
        r.setMuscle(50.2f);
        r.setBmi(22.3f);
        r.setBone(2.9f);
        r.setGender(1);
        r.setBirthday("1990-01-01");
        r.setHeight(175);
        r.setUserType(0);
        r.setResistance(500);
        r.setProtein(17.0f);
        r.setFfm(53.7f);
        r.setSkeletalMuscle(30.1f);
        r.setBodyShapeType(4);
        r.setMac("C8:47:8C:00:11:22");
        MeasuredDataRepository.INSTANCE.saveAll(Collections.singletonList(r));

        ErosMainActivity main = keep(Robolectric.buildActivity(ErosMainActivity.class, ErosMainActivity.createIntent(app)));
        // Gives the activity's loading work time to finish before the fragments are searched and
        // the data is read.
        idle(200);
        EighthMeasureFragment tab = null;
        // If several fragments matched, the last one would win, but a null result fails the
        // assertion just after.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EighthMeasureFragment) tab = (EighthMeasureFragment) f;
        }
        assertNotNull(tab);
        assertNotNull("the stored measurement is loaded", tab.getCurReportData());
        // The tolerance absorbs float rounding between the stored 68.4f and the value read back.
        assertEquals(68.4f, tab.getCurReportData().getMd().getWeight(), 0.01f);
        TextView weight = tab.getView().findViewById(R.id.curWeightTv);
        assertTrue(weight.getText().toString().contains("68.4"));
    }
}
