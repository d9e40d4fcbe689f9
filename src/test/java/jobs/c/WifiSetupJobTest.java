/*
 * Two tests cover the dual-mode scale's Wi-Fi flow. The first opens the native Wi-Fi screen for
 * the scale from DoubleScaleMeasureJobTest.dualScale, enters a password, and checks that it
 * reaches the pairing tips inside the bundle under extra_model. It then turns Wi-Fi off by
 * broadcast and checks that the form gives way to the closed view. The second opens the tips
 * directly with a network bundle, drains what they started on opening, and checks that connection
 * state 5 leads on to the net-scale pairing screen with the network name kept.
 */
package jobs.c;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.measure.view.view.ErosNativeVelveNorActivity;
import com.calnoto.foreign.measure.view.view.ErosPairNetScaleActivity;
import com.calnoto.foreign.measure.view.view.ErosPairTipsActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dual-mode scale's Wi-Fi setup: the password goes on to the pairing tips, which hand it to the scale once it has weighed. */
public class WifiSetupJobTest extends JobTest {

    @Test
    public void passwordGoesToThePairTips() {
        Server.signUp("wifi@example.com");
        // Wi-Fi is switched on, with an empty scan list, before the screen opens, so the screen
        // finds Wi-Fi enabled when it first checks.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(new java.util.ArrayList<>());
        TorraVelDeviceModel scale = DoubleScaleMeasureJobTest.dualScale();
        // The double-scale result and notice screens open it so.
        ErosNativeVelveNorActivity screen = open(ErosNativeVelveNorActivity.Companion.createIntent(app, scale));
        idle(1000);

        // The server was reached: the password form shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.native_wifi_open).getVisibility());
        ((EditText) screen.findViewById(R.id.native_wifi_password)).setText("secret123");
        screen.findViewById(R.id.wifi_btn).performClick();
        Intent tips = nextStarted(500);
        assertEquals(ErosPairTipsActivity.class.getName(), tips.getComponent().getClassName());
        // The password travels inside the bundle stored under extra_model rather than as a
        // top-level extra, so it is read through getBundleExtra.
        Bundle extra = tips.getBundleExtra("extra_model");
        assertEquals("secret123", extra.getString("wifi_psw"));

        // Wi-Fi turned off meanwhile: the screen asks to set it up.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        // The state change goes out through the app context, and idling lets the screen react
        // before its two views are checked.
        idle(50);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.native_wifi_close).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.native_wifi_open).getVisibility());
    }

    @Test
    public void pairTipsSendTheNetworkOnceTheScaleHasWeighed() {
        Server.signUp("tips2@example.com");
        Bundle bundle = new Bundle();
        bundle.putString("wifi_name", "home");
        bundle.putString("wifi_psw", "secret123");
        bundle.putParcelable("extra_model", DoubleScaleMeasureJobTest.dualScale());
        open(ErosPairTipsActivity.Companion.createIntent(app, bundle));
        idle(100);
        // The empty loop consumes every activity the tips screen started while opening. Without
        // it, nextStarted below could return one of those instead of the one the state broadcast
        // leads to.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        // The scale reports its measurement finished (state 5).
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
                .putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 5));
        idle(100);
        // The state is sent with LocalBroadcastManager, not the app context. The wifi_name
        // assertion holds only if the tips screen passes its bundle on under extra_model.
        Intent next = nextStarted(500);
        assertEquals(ErosPairNetScaleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getBundleExtra("extra_model").getString("wifi_name"));
    }
}
