/*
 * Exercises the device lock screens: switching the lock on, setting a password by entering it
 * twice, and opening the lock. Digits are typed through each screen's LockPwdView. The password is
 * read from and written to the default preference store under lock_pwd. A password is stored, and
 * the set screen finishes, only when both entries match. The lock screen finishes only for the
 * stored password.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calnoto.foreign.other.widget.lookpwdview.LockPwdView;
import com.calnoto.foreign.system.view.activity.ErosDeviceLockActivity;
import com.calnoto.foreign.system.view.activity.ErosDevicePassWordActivity;
import com.calnoto.foreign.system.view.activity.ErosDevicePassWordSetActivity;
import com.dravanex.calnoto.R;

import org.junit.Before;
import org.junit.Test;

import app.user2.UserSession;
import com.calnoto.foreign.user.model.UserModel;

import jobs.JobTest;
import prefs.PreferenceStore;

public class DeviceLockJobTest extends JobTest {

    @Before
    public void signedIn() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
    }

    /**
     * Types each digit through onNumberInput, then advances the main looper by 400 ms. That lets
     * work posted or delayed by a full entry run before the next entry or check.
     */
    private static void enter(Activity screen, String digits) {
        LockPwdView pad = screen.findViewById(R.id.lockPwdView);
        for (char c : digits.toCharArray()) {
            pad.onNumberInput(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * A missing key reads as the empty default, so an empty result means no password was stored.
     */
    private static String stored(String key) {
        return PreferenceStore.DefaultPreferences.getString(key, "", 0L);
    }

    @Test
    public void switchingTheLockOnSetsAPasswordEnteredTwice() {
        Activity toggle = open(ErosDevicePassWordActivity.newPasswordIntent(app));
        android.view.View sw = toggle.findViewById(R.id.switchButton);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at 5,5 make a tap on the switch.
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent next = nextStarted(500);
        assertNotNull(next);
        assertEquals(ErosDevicePassWordSetActivity.class.getName(), next.getComponent().getClassName());

        Activity set = open(next);
        enter(set, "1234");
        enter(set, "1234");

        assertEquals("1234", stored("lock_pwd"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void aSecondEntryThatDiffersStoresNothing() {
        Activity set = open(new Intent(app, ErosDevicePassWordSetActivity.class));
        enter(set, "1234");
        enter(set, "4321");

        assertEquals("", stored("lock_pwd"));
        assertFalse(set.isFinishing());
    }

    @Test
    public void theLockOpensOnlyForTheStoredPassword() {
        // Written with the same 0L argument that the stored helper reads with.
        PreferenceStore.DefaultPreferences.put("lock_pwd", "2580", 0L, 1);
        Activity lock = open(new Intent(app, ErosDeviceLockActivity.class));

        enter(lock, "1111");
        assertFalse(lock.isFinishing());

        enter(lock, "2580");
        assertTrue(lock.isFinishing());
    }
}
