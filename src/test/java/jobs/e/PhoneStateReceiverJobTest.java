/*
 * Binds a simulated band through the bind screen and opens the main screen from the intent that
 * flow started. It then waits up to 5 s for the band to be connected and synced. A ringing
 * phone-state broadcast sends the band nothing until call alerts are switched on by touch on the
 * call reminder screen. After that, the same broadcast must produce the exact frame asserted. The
 * finally block destroys the main screen and closes the band even when an assertion fails.
 */
package jobs.e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton;
import com.calnoto.foreign.wrist.ui.activity.ErosCallReminderActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jobs.JobTest;
import jobs.c.Server;

/** A ringing phone reaches the connected band (command 2003, through the main screen) only once call alerts are on. */
public class PhoneStateReceiverJobTest extends JobTest {

    @Test
    public void ringingReachesTheBandOnlyWithCallAlertsOn() {
        Server.signUp("calls@example.com");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StandInBand band = new StandInBand(app, "C0:11:22:33:44:77", 0);
        band.bindOnTheBindScreen(server, "0001");
        // Waits up to 500 ms for the intent the bind flow started and builds the main screen from
        // it.
        ActivityController<ErosMainActivity> main = Robolectric.buildActivity(ErosMainActivity.class, nextStarted(500)).setup();
        Intent ringing = new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100");
        try {
            assertTrue("band connected and synced", band.runUntil(() -> band.got(0x08, 0x02, 0x00), 5000));
            app.sendBroadcast(ringing);
            band.run(300);
            // After 300 ms of band time with call alerts off, no frame of this kind may have
            // arrived.
            assertFalse(band.got(0x05, 0x01));

            // Call alerts switched on, on the call reminder screen.
            ActivityController<ErosCallReminderActivity> screen = Robolectric.buildActivity(
                    ErosCallReminderActivity.class, new Intent(app, ErosCallReminderActivity.class)).setup();
            SwitchButton on = screen.get().findViewById(R.id.switchBtn);
            // A down and then an up 10 ms later, both at (1, 1), act as a finger tap that toggles
            // the switch.
            on.onTouch(on, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            on.onTouch(on, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
            // The reminder screen is gone before the second ringing, so the alert must be sent
            // without it open.
            screen.destroy();
            app.sendBroadcast(ringing);
            assertTrue(band.runUntil(() -> band.got(0x05, 0x01), 2000));
            // One frame: 1 of 1, the number's 7 bytes and a blank name's 1, then the number and the blank.
            assertArrayEquals(new byte[]{5, 1, 1, 1, 7, 1, '5', '5', '5', '0', '1', '0', '0', ' '}, band.last(0x05, 0x01));
        } finally {
            main.destroy();
            band.close();
        }
    }
}
