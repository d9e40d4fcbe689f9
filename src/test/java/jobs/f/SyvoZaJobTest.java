/*
 * Opens the health link screen and taps its switch twice with real touch events. It checks that
 * the first tap checks the switch and stores "sp_samsung_health_switch" as true, and that the
 * second tap clears it.
 */
package jobs.f;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calnoto.foreign.other.widget.switchbutton.SwitchButton;
import com.calnoto.foreign.syvoza.ui.SyvoZaActivity;
import com.dravanex.calnoto.R;

import org.junit.Before;
import org.junit.Test;

import app.user2.UserSession;
import com.calnoto.foreign.user.model.UserModel;

import jobs.JobTest;
import prefs.PreferenceStore;

/** Settings' Samsung Health link: switching it on connects and stores the choice; off clears it. */
public class SyvoZaJobTest extends JobTest {

    @Before
    public void signedIn() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
    }

    /**
     * Sends down then up at (5,5), 10 ms apart, so the switch goes through its own touch handling
     * as with a finger tap.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void switchingTheLinkOnAndOffStoresTheChoice() {
        SyvoZaActivity screen = open(SyvoZaActivity.Launcher.createIntent(app));
        SwitchButton sw = screen.findViewById(R.id.toggle_switch);
        // Starting unchecked means the first tap is known to turn the link on.
        assertFalse(sw.isChecked());

        tap(sw);
        // Lets anything posted by the tap run before the state is read.
        idle(100);
        assertTrue(sw.isChecked());
        assertTrue(PreferenceStore.DefaultPreferences.getBoolean("sp_samsung_health_switch", false, 0L));

        tap(sw);
        idle(100);
        // The second tap must write the flag back to false.
        assertFalse(PreferenceStore.DefaultPreferences.getBoolean("sp_samsung_health_switch", false, 0L));
    }
}
