/*
 * Binds a dual-mode scale for the signed-up user, opens the notice for its MAC, ticks the box and
 * presses set up. It checks that the Wi-Fi setup activity starts with the same scale and that the
 * tick was stored as a preference under the master user.
 */
package jobs.c;

import android.content.Intent;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.measure.view.dialog.ErosDoubleScaleTipsDialogActivity;
import com.calnoto.foreign.measure.view.view.ErosNativeVelveNorActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.user2.UserSession;
import ble.BleCase;
import jobs.JobTest;
import prefs.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dual-mode scale notice BlePresenter opens after a weighing: "set up" opens the Wi-Fi setup and, ticked, it is not shown again. */
public class DoubleScaleTipsDialogJobTest extends JobTest {

    @Test
    public void setUpOpensWifiSetupAndTheTickIsRemembered() {
        Server.signUp("tips@example.com");
        TorraVelDeviceModel scale = DoubleScaleMeasureJobTest.dualScale();
        long userId = UserSession.INSTANCE.currentUser().getUserId();
        scale.userId = userId;
        // Bound and blocked on before the notice opens, so the scale is stored under this user's
        // id.
        new BleCase().bindDevice(scale, false).toBlocking().subscribe();

        ErosDoubleScaleTipsDialogActivity screen = open(ErosDoubleScaleTipsDialogActivity.Companion.createIntent(app, scale.mac));
        // Ticked before set up is pressed; the flag checked below depends on it.
        screen.findViewById(R.id.check_ll).performClick();
        screen.findViewById(R.id.settingBtn).performClick();

        Intent next = nextStarted(500);
        assertEquals(ErosNativeVelveNorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(scale.mac, ((TorraVelDeviceModel) next.getParcelableExtra("extra_model")).mac);
        // BlePresenter reads this flag before opening the notice again.
        long masterId = UserSession.INSTANCE.getMasterUser().getUserId();
        // The key is the prefix plus the scale's MAC, under the master user's id; the false
        // default means only a stored true passes.
        assertTrue(PreferenceStore.DefaultPreferences.getBoolean("key_double_scale_desc" + scale.mac, false, masterId));
    }
}
