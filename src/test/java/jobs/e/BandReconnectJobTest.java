package jobs.e;

import android.Manifest;
import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.view.view.ErosBindDeviceActivity;
import com.dravanex.wrist.model.WristDevice;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ble.WristService;
import ble.BleCase;
import jobs.JobTest;
import jobs.c.Server;
import scan.device.ScanDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A band bound on the bind screen is connected again when the app starts again. */
public class BandReconnectJobTest extends JobTest {
    private static final String MAC = "C1:22:33:44:55:88";

    /** The next band service command with this action, the others before it dropped. */
    private Intent serviceCommand(String action) {
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            if (action.equals(s.getAction())) return s;
        }
        return null;
    }

    @Test
    public void aBoundBandIsConnectedAgainAfterARestart() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        Server.signUp("bando@example.com");
        server.putDeviceModel(Server.catalogueModel("QN-Band", "0001", 0, 1));
        ScanDevice found = new ScanDevice();
        found.setMac(MAC);
        found.setScaleName("QN-Band");
        found.setInternalModel("0001");
        found.setDeviceInfo(new BleCase().queryDeviceInfo("QN-Band", "0001", 1).toBlocking().single());
        ErosBindDeviceActivity bind = open(ErosBindDeviceActivity.Companion.newIntent(app, true));
        bind.bleWaveView.getClickListener().invoke(found);
        idle(1500);
        while (nextStarted(100) != null) {
            // the main screen the bind screen returns to
        }

        // The app starts again: the main screen, shown, has the band service let go of the band
        // (the connection the bind asked for comes before)...
        keep(Robolectric.buildActivity(ErosMainActivity.class, ErosMainActivity.createIntent(app)));
        Intent release = serviceCommand("action_wrist_disconnect");
        assertNotNull(release);
        Robolectric.buildService(WristService.class, release).create().startCommand(0, 1);
        idle(200);

        // ...and, told the band is not connected, connects to it again.
        Intent connect = serviceCommand("action_wrist_connect");
        assertNotNull(connect);
        assertEquals(MAC, ((WristDevice) connect.getParcelableExtra("extra_wrist_device")).getDeviceName());
    }
}
