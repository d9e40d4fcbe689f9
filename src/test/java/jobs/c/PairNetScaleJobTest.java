/*
 * Tests the Wi-Fi pairing screen against a fake ScaleDevice installed as ScaleOtaManager's
 * decoder. Opening the screen or tapping retry sends the SSID and password to whatever decoder is
 * installed. Local connection-state broadcasts carrying integer codes then drive the screen's
 * message and its paired flag. shown and collect flatten every TextView in the window into one
 * string for content checks, and the @After hook clears the decoder so no fake scale is left for
 * later tests.
 */
package jobs.c;

import jobs.SignedIn;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.measure.view.view.ErosPairNetScaleActivity;
import com.dravanex.calnoto.R;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import jobs.JobTest;
import manager.ScaleDevice;
import scaleota.ScaleOtaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Putting a dual-mode scale on Wi-Fi: the network goes to the connected scale, and its answer shows. */
public class PairNetScaleJobTest extends JobTest {

    /** The connected scale: keeps what it was sent. */
    private static final class Scale implements ScaleDevice {
        /**
         * Each configWifi call is recorded as "ssid/password/security/mode", so a test compares
         * one string per send.
         */
        final List<String> sent = new ArrayList<>();

        @Override
        public boolean configWifi(String ssid, String password, int security, int mode) {
            sent.add(ssid + "/" + password + "/" + security + "/" + mode);
            // Returning true reports the send as accepted to the screen.
            return true;
        }
    }

    @After
    public void noScale() {
        // ScaleOtaManager is a singleton; without this reset, a scale installed by one test would
        // still be set in the next, and the no-scale case could not be reached.
        ScaleOtaManager.getInstance().setDecoder(null);
    }

    /**
     * The bundle keys are the ones the screen reads; the device model only needs its mac.
     */
    private Intent pairIntent(String ssid, String password) {
        TorraVelDeviceModel device = new TorraVelDeviceModel();
        device.mac = "AA:BB:CC:DD:EE:FF";
        Bundle bundle = new Bundle();
        bundle.putString("wifi_name", ssid);
        bundle.putString("wifi_psw", password);
        bundle.putParcelable("extra_model", device);
        return ErosPairNetScaleActivity.Companion.createIntent(app, bundle);
    }

    private void scaleState(int state) {
        // Sends the same action and extra the screen listens for; idle(50) lets its receiver run
        // before the caller asserts.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
                        .putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state));
        idle(50);
    }

    /**
     * Joins the text of every TextView with newlines, so contains matches any single label;
     * collect does not check visibility, so hidden labels count too.
     */
    private String shown(ErosPairNetScaleActivity screen) {
        List<TextView> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        StringBuilder all = new StringBuilder();
        for (TextView t : texts) {
            all.append(t.getText()).append('\n');
        }
        return all.toString();
    }

    private static void collect(android.view.View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The scale is installed before the screen opens, so the send happens during start-up: one
     * call by the first assertion.
     */
    @Test
    public void sendsTheNetworkToTheScaleAndClosesTheTipsOnSuccess() {
        SignedIn.account(41L, 0);
        Scale scale = new Scale();
        ScaleOtaManager.getInstance().setDecoder(scale);
        final List<String> closed = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed.add(intent.getAction());
            }
        }, new IntentFilter("broadcast_tip_finish"));

        ErosPairNetScaleActivity screen = open(pairIntent("home", "secret123"));
        assertEquals(1, scale.sent.size());
        // With a non-empty password the security value sent is 1; the mode is 0.
        assertEquals("home/secret123/1/0", scale.sent.get(0));
        assertTrue(shown(screen).contains(app.getString(R.string.meas_pair_net_sending)));

        // Code 24 is the state that marks the pairing done and sends the tip-finish broadcast
        // exactly once.
        scaleState(24);
        assertTrue(screen.getPaired());
        assertEquals(1, closed.size());
        assertTrue(shown(screen).contains(app.getString(R.string.meas_pair_net_success)));
    }

    @Test
    public void failuresShowTheirReasonAndRetrySendsAgain() {
        SignedIn.account(42L, 0);
        // Opened with no decoder installed and an empty password, so the first attempt cannot
        // send.
        ErosPairNetScaleActivity screen = open(pairIntent("home", ""));
        // No scale connected: nothing can be sent.
        assertTrue(shown(screen).contains(app.getString(R.string.meas_pair_net_no_scale)));

        Scale scale = new Scale();
        // Installed after opening, so only the retry click can reach this scale.
        ScaleOtaManager.getInstance().setDecoder(scale);
        List<TextView> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        TextView retry = null;
        for (TextView t : texts) {
            // The last TextView whose text equals the retry string is kept; if none matches, retry
            // stays null and the click throws.
            if (app.getString(R.string.meas_pair_net_retry).contentEquals(t.getText())) {
                retry = t;
            }
        }
        retry.performClick();
        // An open network: no password, security 0.
        assertEquals("home//0/0", scale.sent.get(0));

        // Code 202 shows the password-length message and code 25 the general failure; neither sets
        // paired.
        scaleState(202);
        assertTrue(shown(screen).contains(app.getString(R.string.meas_pair_net_password_length)));
        scaleState(25);
        assertTrue(shown(screen).contains(app.getString(R.string.meas_pair_net_failed)));
        assertFalse(screen.getPaired());
    }
}
