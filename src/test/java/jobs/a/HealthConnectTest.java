/*
 * Signs an account in, then opens the screen twice, once with the stored switch on and once with
 * it off, and checks the access row's visibility each time. The flag is written before each open,
 * so each new activity starts with the value just written.
 */
package jobs.a;

import android.view.View;

import com.calnoto.foreign.HealthConnectActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;
import prefs.PreferenceStore;

import static org.junit.Assert.assertEquals;

/** The Health Connect screen shows the access row only while the connection is on. */
public class HealthConnectTest extends JobTest {

    @Test
    public void accessRowFollowsTheStoredConnection() throws Exception {
        SignIn.signedIn(server, "hal@example.com");

        PreferenceStore.DefaultPreferences.putBoolean("sp_health_connect_switch", true, 0L, 1);
        HealthConnectActivity connected = open(HealthConnectActivity.Companion.createIntent(app));
        assertEquals(View.VISIBLE, connected.findViewById(R.id.access_app_ll).getVisibility());

        // A fresh activity is opened rather than reusing the first one, so the GONE state comes
        // from creation and not from a toggle.
        PreferenceStore.DefaultPreferences.putBoolean("sp_health_connect_switch", false, 0L, 1);
        HealthConnectActivity off = open(HealthConnectActivity.Companion.createIntent(app));
        assertEquals(View.GONE, off.findViewById(R.id.access_app_ll).getVisibility());
    }
}
