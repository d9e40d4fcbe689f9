/*
 * One test joins HomeNet before the Wi-Fi setup opens and idles so the screen can finish its
 * startup work. It then checks the network name shown and that the entered password reaches the
 * match guide.
 */
package jobs.d;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoto.foreign.wifidevice.wifiview.activity.ErosMatchNetworkActivity;
import com.calnoto.foreign.wifidevice.wifiview.activity.ErosNativeWifiSacleActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

/** The Wi-Fi setup: on Wi-Fi, after the server's version check, it shows the network and takes the password. */
public class NativeWifiScaleJobTest extends JobTest {

    @Test
    public void showsTheNetworkAndPassesNameAndPasswordOn() {
        WifiTestSupport.signedIn(65L, 70f);
        WifiTestSupport.onWifi(app, "HomeNet");
        ErosNativeWifiSacleActivity screen = open(new Intent(app, ErosNativeWifiSacleActivity.class));
        idle(1000);

        assertEquals("HomeNet", ((TextView) screen.findViewById(R.id.native_wifi_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.native_wifi_password)).setText(" secret-pass ");
        screen.findViewById(R.id.wifi_btn).performClick();

        Intent next = nextStarted(500);
        assertEquals(ErosMatchNetworkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("wifiName"));
        assertEquals("secret-pass", next.getStringExtra("password"));
    }
}
