/*
 * One test opens the guide with a network name and password as the extras wifiName and password.
 * It presses the button and checks that the pairing screen starts with both extras unchanged.
 */
package jobs.d;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calnoto.foreign.wifidevice.wifiview.activity.ErosMatchNetworkActivity;
import com.calnoto.foreign.wifidevice.wifiview.activity.ErosPairNetWifiActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

/** The guide before pairing: its button starts pairing with the network the setup screen gave it. */
public class MatchNetworkJobTest extends JobTest {

    @Test
    public void matchStartsPairingWithTheNetwork() {
        WifiTestSupport.signedIn(66L, 70f);
        ErosMatchNetworkActivity screen = open(new Intent(app, ErosMatchNetworkActivity.class)
                .putExtra("wifiName", "HomeNet").putExtra("password", "secret-pass"));
        // Both screens use the same extra keys, so the guide passes the values straight through.
        // Renaming a key on either side breaks the two assertions below.
        screen.findViewById(R.id.match_network_btn).performClick();

        Intent next = nextStarted(500);
        assertEquals(ErosPairNetWifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("wifiName"));
        assertEquals("secret-pass", next.getStringExtra("password"));
    }
}
