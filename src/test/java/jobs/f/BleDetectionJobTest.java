/*
 * Walks the Bluetooth check from its description screen to its result screen, with permissions
 * granted and the adapter enabled. One test hands the check screen a discovered scale and a
 * weight. It expects a passing result whose report button returns to the description with
 * FLAG_ACTIVITY_CLEAR_TOP. The other test sends the scan-timeout broadcast and expects a failing
 * result whose button starts the check again. The test opens each screen from the start the app
 * asked for.
 */
package jobs.f;

import jobs.SignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnoto.foreign.system.view.activity.ErosBleDetectionActivity;
import com.calnoto.foreign.system.view.activity.ErosBleDetectionDescActivity;
import com.calnoto.foreign.system.view.activity.ErosBleDetectionResultActivity;
import com.dravanex.calnoto.R;

import org.junit.Before;
import org.junit.Test;

import broadcast.LocalBroadcast;
import jobs.JobTest;
import scan.device.ScanDevice;

/** Bluetooth check: the description starts it; a scale that weighs passes, a scan that gives up fails. */
public class BleDetectionJobTest extends JobTest {

    @Before
    public void signedInWithBluetooth() {
        SignedIn.account(7, 1);
        // Grants the newer Bluetooth permissions alongside the older Bluetooth and location ones,
        // so neither set is missing whichever the app checks.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Fails unless nextStarted(1000) yields a start naming the given screen class. Returns that
     * intent so it can be opened or inspected.
     */
    private Intent next(Class<?> screen) {
        Intent next = nextStarted(1000);
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aScaleFoundThatWeighsPassesTheCheck() {
        // The settings presenter's ble_detection branch opens the description this way.
        Activity desc = open(ErosBleDetectionDescActivity.DescLauncher.createIntent(app, 0));
        desc.findViewById(R.id.detection_btn).performClick();

        ErosBleDetectionActivity detection = open(next(ErosBleDetectionActivity.class));
        ScanDevice scale = new ScanDevice();
        scale.setMac("C8:47:8C:00:11:22");
        // The scale and then the weight are handed to the screen directly, as if a scan had found
        // them. The wait between them lets the discovery's work run first.
        detection.onDeviceDiscovered(scale);
        idle(300);
        detection.showWeight(61.5f);

        Intent result = next(ErosBleDetectionResultActivity.class);
        assertTrue(result.getBooleanExtra("flag_success", false));
        Activity page = open(result);
        assertEquals(app.getString(R.string.ble_detection_success),
                ((TextView) page.findViewById(R.id.ble_detection_state_tv)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.re_detection_btn).getVisibility());

        page.findViewById(R.id.report_detection_btn).performClick();
        Intent back = next(ErosBleDetectionDescActivity.class);
        // CLEAR_TOP brings back the description already in the task and closes the screens above
        // it, rather than stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aScanThatGivesUpFailsTheCheckAndOffersAnotherTry() {
        Activity detection = open(ErosBleDetectionActivity.Launcher.createIntent(app));
        LocalBroadcast.getInstance(app).sendBroadcast(new Intent("broadcast_scan_over_time"));
        idle(100);

        Intent result = next(ErosBleDetectionResultActivity.class);
        // A default of true makes a missing flag fail this check, just as a true one would.
        assertFalse(result.getBooleanExtra("flag_success", true));
        // No further screen may start after the failure result.
        assertTrue(nextStarted(100) == null);
        Activity page = open(result);
        assertEquals(app.getString(R.string.ble_detection_failure),
                ((TextView) page.findViewById(R.id.ble_detection_state_tv)).getText().toString());

        page.findViewById(R.id.re_detection_btn).performClick();
        next(ErosBleDetectionActivity.class);
    }
}
