/*
 * Opens the Wi-Fi scale setup screen in two network states arranged beforehand. In the first the
 * phone is connected to a network whose name ends in 5G, and a dialog must be showing once the
 * looper has run. In the second Wi-Fi is disabled, and the setup button must be visible and start
 * the system Wi-Fi settings action.
 */
package jobs.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.calnoto.foreign.wifidevice.wifiview.activity.ErosNativeWifiSacleActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import jobs.JobTest;

/** The Wi-Fi setup's branches: a 5 GHz network is warned about; with Wi-Fi off the button leads to the settings. */
public class WifiSetupRulesTest extends JobTest {

    @Test
    public void aNetworkNamed5GIsWarnedAbout() {
        WifiTestSupport.signedIn(71L, 70f);
        // The network counts as 5 GHz here only by its name, because no frequency is set on the
        // connection info.
        WifiTestSupport.onWifi(app, "HomeNet-5G");
        open(new Intent(app, ErosNativeWifiSacleActivity.class));
        idle(1000);

        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withWifiOffTheButtonOpensTheWifiSettings() {
        WifiTestSupport.signedIn(72L, 70f);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        ErosNativeWifiSacleActivity screen = open(new Intent(app, ErosNativeWifiSacleActivity.class));
        // Runs ten seconds of main-looper time, so work the screen posts with a delay has finished
        // before the button is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        View button = screen.findViewById(R.id.wifi_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals("android.settings.WIFI_SETTINGS", nextStarted(500).getAction());
    }
}
