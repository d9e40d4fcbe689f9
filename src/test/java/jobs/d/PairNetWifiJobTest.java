package jobs.d;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.user.view.activity.ErosRegisterWeightActivity;
import com.calnoto.foreign.wifidevice.wifiview.activity.ErosPairNetWifiActivity;

import org.junit.Test;

import jobs.JobTest;

/**
 * Pairing a Wi-Fi scale: the phone sends the network to the scale, the scale answers with its MAC,
 * the server knows it, and a user without a weight is asked for one.
 */
public class PairNetWifiJobTest extends JobTest {

    @Test
    public void theScaleGetsTheNetworkAndTheUserIsAskedForAWeight() throws Exception {
        WifiTestSupport.signedIn(61L, 0f);
        WifiTestSupport.knownScale(server, "AC:CF:23:00:11:22");
        try (StandInWifiScale scale = new StandInWifiScale("AC:CF:23:00:11:22")) {
            open(new Intent(app, ErosPairNetWifiActivity.class)
                    .putExtra("wifiName", "HomeNet").putExtra("password", "secret-pass"));

            Intent next = nextStarted(8000);
            assertEquals(ErosRegisterWeightActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("HomeNet", scale.ssid);
            assertEquals("secret-pass", scale.password);
            TorraVelDeviceModel device = next.getParcelableExtra("KEY_TORRAVEL_DEVICE_MODEL");
            assertEquals("AC:CF:23:00:11:22", device.mac);
            assertEquals("QN-Wifi", device.scaleName);
        }
    }
}
