/*
 * One test registers the scale's MAC with the server and opens the pairing screen with a WiFiModel
 * for HomeNet, while a StandInWifiScale listens for that MAC. It checks that the main screen
 * opens, the scale received the password, and the MAC is stored as current_device.
 */
package jobs.d;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.wifidevice.result.WiFiModel;
import com.calnoto.foreign.wifidevice.view.ErosPairNetActivity;

import org.junit.Test;

import jobs.JobTest;
import prefs.PreferenceStore;

/** Pairing from the password screen: the scale answers, and for a user with a weight it is bound at once. */
public class PairNetJobTest extends JobTest {

    @Test
    public void theAnsweringScaleIsBoundAndTheMainScreenOpens() throws Exception {
        WifiTestSupport.signedIn(63L, 70f);
        WifiTestSupport.knownScale(server, "AC:CF:23:00:11:44");
        WiFiModel model = new WiFiModel();
        model.ssid = "HomeNet";
        model.password = "secret-pass";
        // Try-with-resources closes the scale even when an assertion fails.
        try (StandInWifiScale scale = new StandInWifiScale("AC:CF:23:00:11:44")) {
            open(ErosPairNetActivity.createIntent(app, model));

            Intent next = nextStarted(8000);
            assertEquals(ErosMainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("secret-pass", scale.password);
            assertEquals("AC:CF:23:00:11:44", PreferenceStore.DefaultPreferences.getString("current_device", "", 0L));
        }
    }
}
