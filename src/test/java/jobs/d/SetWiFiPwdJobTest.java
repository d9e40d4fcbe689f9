/*
 * Drives the Wi-Fi password screen through Robolectric. WifiTestSupport first signs an account in
 * and puts the phone on a named network. The screen is then opened and Next is clicked twice. The
 * intent started after that must open the pairing screen with a WiFiModel that carries the network
 * name and the typed password.
 */
package jobs.d;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.calnoto.foreign.wifidevice.result.WiFiModel;
import com.calnoto.foreign.wifidevice.view.ErosPairNetActivity;
import com.calnoto.foreign.wifidevice.view.ErosSetWiFiPwdActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

/** Wi-Fi password entry: the first Next shows the guide, the second starts pairing with name and password. */
public class SetWiFiPwdJobTest extends JobTest {

    @Test
    public void secondNextStartsPairingWithTheNetwork() {
        WifiTestSupport.signedIn(67L, 70f);
        WifiTestSupport.onWifi(app, "HomeNet");
        ErosSetWiFiPwdActivity screen = open(new Intent(app, ErosSetWiFiPwdActivity.class));
        // The name field is filled from the connection info that onWifi set, and it must equal the
        // bare name with no quotes.
        assertEquals("HomeNet", ((EditText) screen.findViewById(R.id.wifiNameEt)).getText().toString());
        ((EditText) screen.findViewById(R.id.wifiPasswordEt)).setText("secret-pass");
        screen.findViewById(R.id.nextBtn).performClick();
        screen.findViewById(R.id.nextBtn).performClick();

        // Only the second click starts an activity, so the first intent found after both clicks is
        // the pairing screen.
        Intent next = nextStarted(500);
        assertEquals(ErosPairNetActivity.class.getName(), next.getComponent().getClassName());
        WiFiModel model = next.getParcelableExtra("key_wifi_model");
        assertEquals("HomeNet", model.ssid);
        assertEquals("secret-pass", model.password);
    }
}
