/*
 * Checks the heart-rate detection mode on its screen: clicking the manual row stores mode 1 and
 * starts the wrist service with command 2009 and the enable extra false. In one test a success
 * command-state for 2009 arrives, and the mode is still 1 six seconds later. In the other no
 * answer arrives, and after six seconds the mode is back to 0.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calnoto.foreign.wrist.ui.activity.ErosHeartRateTestActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import app.ble.WristService;
import broadcast.LocalBroadcast;
import app.user2.UserSession;
import com.calnoto.foreign.user.model.UserModel;
import jobs.JobTest;
import prefs.PreferenceHelper;

/** Heart-rate detection: a tap stores the mode and sends it to the band; the band's yes keeps it, silence reverts it. */
public class HeartRateTestJobTest extends JobTest {

    @Test
    public void manualModeIsSentAndKeptWhenTheBandAgrees() {
        // A user must be in the session before the screen opens.
        signedIn();
        ErosHeartRateTestActivity screen = open(ErosHeartRateTestActivity.Launcher.createIntent(app));
        screen.findViewById(R.id.manual_rly).performClick();

        assertEquals(1, mode());
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(WristService.class.getName(), sent.getComponent().getClassName());
        assertEquals(2009, sent.getIntExtra("extra_wrist_cmd_type", 0));
        assertFalse(sent.getBooleanExtra("extra_cur_set_enable", true));

        LocalBroadcast.getInstance(app).sendBroadcast(new Intent("action_cmd_state")
                .putExtra("extra_cmd_state_type", 2)
                .putExtra("extra_cmd_state_issuc", true)
                .putExtra("extra_wrist_cmd_type", 2009));
        // Six seconds of main looper time lets any pending revert run before the mode is read
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals(1, mode());
    }

    @Test
    public void noAnswerWithinFiveSecondsRevertsTheMode() {
        signedIn();
        ErosHeartRateTestActivity screen = open(ErosHeartRateTestActivity.Launcher.createIntent(app));
        screen.findViewById(R.id.manual_rly).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        // With no broadcast sent, the stored 1 has become 0 by now.
        assertEquals(0, mode());
    }

    /**
     * Reads the stored mode; -1 means the key was never written.
     */
    private static int mode() {
        return PreferenceHelper.getInstance().getPreferences().getInt("key_heart_rate_detection", -1);
    }

    /**
     * Puts a bare user with id 7 in the session; no other field is set.
     */
    private static void signedIn() {
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);
    }
}
