/*
 * Two tests open the weight screen for a QN-Wifi scale from wifiScale and press confirm. For a
 * user with no weight, the main screen must open and the scale's MAC become current_device. For a
 * user stored at 72, the server's account must still hold 72 when the ruler is left untouched.
 */
package jobs.d;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.user.view.activity.ErosRegisterWeightActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;
import prefs.PreferenceStore;

/** After Wi-Fi pairing: the weight is saved, the scale bound as the current device, and the main screen opened. */
public class RegisterWeightJobTest extends JobTest {

    @Test
    public void confirmingBindsTheScaleAndGoesToTheMainScreen() {
        WifiTestSupport.signedIn(62L, 0f);
        TorraVelDeviceModel device = wifiScale("AC:CF:23:00:11:33");
        ErosRegisterWeightActivity screen = open(ErosRegisterWeightActivity.createIntent(app, device));
        screen.findViewById(R.id.sureBtn).performClick();

        // nextStarted is checked before the preference, so the bind has finished by the time
        // current_device is read.
        Intent next = nextStarted(3000);
        assertEquals(ErosMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(device.mac, PreferenceStore.DefaultPreferences.getString("current_device", "", 0L));
    }

    @Test
    public void confirmingWithoutMovingTheRulerKeepsTheStoredWeight() {
        WifiTestSupport.signedIn(63L, 72f);
        TorraVelDeviceModel device = wifiScale("AC:CF:23:00:11:34");
        open(ErosRegisterWeightActivity.createIntent(app, device)).findViewById(R.id.sureBtn).performClick();

        nextStarted(3000);
        // The 0.01 delta allows for float rounding of the stored weight.
        assertEquals(72f, server.account("u63@example.com").get("weight").getAsFloat(), 0.01f);
    }

    /**
     * Builds the device that Wi-Fi pairing hands on. Only mac, scaleName, internalModel and
     * deviceType 2 are set; every other field keeps its default.
     */
    private static TorraVelDeviceModel wifiScale(String mac) {
        TorraVelDeviceModel device = new TorraVelDeviceModel();
        device.mac = mac;
        device.scaleName = "QN-Wifi";
        device.internalModel = "0A01";
        device.deviceType = 2;
        return device;
    }
}
