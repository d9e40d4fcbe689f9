/*
 * One test presses the connect button twice. With no Wi-Fi, it must start the system Wi-Fi
 * settings action. After WifiTestSupport joins HomeNet and a connectivity broadcast is idled
 * through, it must open the password screen.
 */
package jobs.d;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calnoto.foreign.wifidevice.view.ErosConnectWiFiActivity;
import com.calnoto.foreign.wifidevice.view.ErosSetWiFiPwdActivity;

import org.junit.Test;

import jobs.JobTest;

/** Connect Wi-Fi: off Wi-Fi its button opens the system settings; once Wi-Fi connects it leads to the password screen. */
public class ConnectWiFiJobTest extends JobTest {

    @Test
    public void opensSettingsThenThePasswordScreenOnceConnected() {
        WifiTestSupport.signedIn(68L, 70f);
        ErosConnectWiFiActivity screen = open(new Intent(app, ErosConnectWiFiActivity.class));
        screen.setButton.performClick();
        assertEquals("android.settings.WIFI_SETTINGS", nextStarted(500).getAction());

        // The button is pressed again only after the broadcast and the idle, so the screen has
        // seen the connection first.
        WifiTestSupport.onWifi(app, "HomeNet");
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle(200);
        screen.setButton.performClick();

        assertEquals(ErosSetWiFiPwdActivity.class.getName(), nextStarted(500).getComponent().getClassName());
    }
}
