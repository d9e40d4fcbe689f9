package jobs.c;

import jobs.SignedIn;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;

import com.calnoto.foreign.measure.view.view.ErosPairExceptionActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The "Bluetooth is off" prompt: its link opens the Bluetooth settings, and it closes once Bluetooth is on. */
public class PairExceptionJobTest extends JobTest {

    @Test
    public void opensBluetoothSettingsAndClosesWhenBluetoothTurnsOn() {
        SignedIn.account(32L, 0);
        // The Bluetooth detection screen opens it with the close icon shown.
        ErosPairExceptionActivity screen = open(ErosPairExceptionActivity.Companion.createIntent(app, true));

        screen.findViewById(R.id.tv_open_ble).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, nextStarted(500).getAction());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        idle(50);
        assertFalse(screen.isFinishing());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle(50);
        assertTrue(screen.isFinishing());
    }
}
