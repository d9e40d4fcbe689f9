/*
 * Binds a simulated band and opens more settings three times. On the first visit a find phone tap
 * is sent, and the band takes it. The second visit shows it on. With writes refused, an anti-loss
 * tap leaves that switch off while find phone stays on. The third visit still shows anti-loss off.
 */
package jobs.e;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.calnoto.foreign.other.widget.switchbutton.SwitchButton;
import com.calnoto.foreign.wrist.ui.activity.ErosSetMoreActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jobs.JobTest;
import jobs.c.Server;

/** More settings: a switch the band takes is sent and shown on the next visit; one the band doesn't take is taken back. */
public class SetMoreJobTest extends JobTest {

    @Test
    public void aSwitchTheBandTakesIsKeptAndOneItDoesntIsTakenBack() {
        Server.signUp("more@example.com");
        StandInBand band = new StandInBand(app, "C0:11:22:33:44:88", 0);
        band.bindOnTheBindScreen(server, "0001");
        ActivityController<ErosSetMoreActivity> screen = null;
        try {
            // Waits up to 5 s for the band to connect before any setting is touched.
            assertTrue("band connected", band.runUntil(() -> band.got(0x02, 0x01), 5000));
            // A new screen each visit, so checked states come from what was stored, not from the
            // previous instance.
            screen = setMore();
            tap(screen.get().findViewById(R.id.find_phone_switch));
            assertTrue("find phone on", band.runUntil(() -> band.got(0x03, 0x26, 0xaa), 2000));
            screen.destroy();

            screen = setMore();
            SwitchButton antiLoss = screen.get().findViewById(R.id.anti_loss_switch);
            SwitchButton findPhone = screen.get().findViewById(R.id.find_phone_switch);
            assertTrue(findPhone.isChecked());
            assertFalse(antiLoss.isChecked());
            // From here the band refuses writes, so the next change must be undone.
            band.takeWrites(false);
            tap(antiLoss);
            band.run(300);
            // After 300 ms of band time the refused switch shows off again and the other one is
            // untouched.
            assertFalse(antiLoss.isChecked());
            assertTrue(findPhone.isChecked());
            screen.destroy();

            screen = setMore();
            assertFalse(((SwitchButton) screen.get().findViewById(R.id.anti_loss_switch)).isChecked());
        } finally {
            // Null only when the first screen was never built.
            if (screen != null) {
                screen.destroy();
            }
            band.close();
        }
    }

    /**
     * Builds a new more settings screen and runs it through setup.
     */
    private ActivityController<ErosSetMoreActivity> setMore() {
        return Robolectric.buildActivity(ErosSetMoreActivity.class, ErosSetMoreActivity.Companion.createIntent(app)).setup();
    }

    /**
     * Down at 0 ms and up at 10 ms, both at (1, 1), passed straight to onTouch rather than through
     * view dispatch.
     */
    private static void tap(SwitchButton button) {
        button.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.onTouch(button, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
