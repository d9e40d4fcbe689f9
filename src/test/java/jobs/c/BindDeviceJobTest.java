/*
 * Signs an account up, opens the bind screen and feeds its wave view's click listener a hand-built
 * ScanDevice, as a tap on a found scale would. After the wait it checks the binding in three
 * places: the server's list for the account, the devices BleCase keeps, and the main screen being
 * started.
 */
package jobs.c;

import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.measure.view.view.ErosBindDeviceActivity;

import org.junit.Test;

import ble.BleCase;
import jobs.JobTest;
import scan.device.ScanDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Binding a scale (the measuring tab's device icon with none bound): the tapped scale is kept here and on the server. */
public class BindDeviceJobTest extends JobTest {

    @Test
    public void tappedScaleIsBoundAndTheMainScreenOpens() {
        Server.signUp("bind@example.com");
        ErosBindDeviceActivity screen = open(ErosBindDeviceActivity.Companion.createIntent(app, true));

        // A scale the scanner found and looked up.
        ScanDevice found = new ScanDevice();
        found.setMac("C4:7F:11:22:33:44");
        found.setScaleName("QN-Scale");
        found.setInternalModel("0000");
        found.setDeviceInfo(DeviceInfoModel.createScaleDevice("QN-Scale", "0000"));
        // Calls the listener directly, so no Bluetooth scan is involved.
        screen.bleWaveView.getClickListener().invoke(found);
        idle(1500);

        assertEquals(1, server.boundDevices("bind@example.com").size());
        assertEquals("C4:7F:11:22:33:44", server.boundDevices("bind@example.com").get(0).get("mac").getAsString());
        boolean keptHere = false;
        for (TorraVelDeviceModel d : new BleCase().getAllDevice()) {
            // The |= keeps keptHere true once any stored device matches the MAC.
            keptHere |= "C4:7F:11:22:33:44".equals(d.mac);
        }
        assertTrue(keptHere);
        Intent next = nextStarted(500);
        assertEquals(ErosMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
