/*
 * Each test signs an account up and in against the test server, loads the session and builds the
 * main screen, which the base class keeps. It then reads started intents or shown dialogs.
 * shownTab scans the fragment manager for a fragment in the tab container that is added and not
 * hidden, and fails if more than one qualifies. The tests cover four things: the device choice
 * that opens first, the switch to each tab, a local "notice" broadcast that opens the request
 * screen, and a stored server notice shown in a text dialog.
 */
package jobs.a;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.calnoto.foreign.main.view.activity.ErosDeviceChoiceActivity;
import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.view.view.ErosBindDeviceActivity;
import com.calnoto.foreign.user.view.activity.ErosRequestActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.click.EighthMeasureFragment;
import app.listener.ChartFragment;
import app.mine.MineFragment;
import app.network.AppConfig;
import app.user2.UserSession;
import broadcast.LocalBroadcast;
import feature.FeatureFragment;
import jobs.JobTest;
import prefs.PreferenceStore;
import product.ui.ProductFragment;
import ui.dialog.TextDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen for a signed-in user: device choice first, every tab, the notice receiver. */
public class MainScreenTest extends JobTest {

    /**
     * The login result must be dismissed, and the session is loaded before main is built, so main
     * starts with a signed-in user.
     */
    private ErosMainActivity openMain(String email) throws Exception {
        SignIn.signUp(server, email, "secret12");
        assertTrue(SignIn.login(email, "secret12").dismissed);
        UserSession.INSTANCE.loadSession(true);
        return keep(Robolectric.buildActivity(ErosMainActivity.class, ErosMainActivity.createIntent(app)));
    }

    private static Fragment shownTab(ErosMainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Several tab fragments can be added to the container at once, and only the one not
            // hidden counts. A second visible match fails the assert.
            if (f.getId() == R.id.fragmentContainer && f.isAdded() && !f.isHidden()) {
                assertEquals("one tab shown at a time", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void mainOpensDeviceChoiceAndSwitchesBetweenItsTabs() throws Exception {
        // The server gives the area method 1, while the final check's default is 2. Reading 1
        // there therefore proves the value was stored.
        server.setDefaultAreaMethod(1);
        ErosMainActivity main = openMain("tia@example.com");

        // No scale bound yet: the device choice opens over main; its body-fat row leads to binding.
        Intent next = nextStarted(2000);
        assertEquals(ErosDeviceChoiceActivity.class.getName(), next.getComponent().getClassName());
        ErosDeviceChoiceActivity choice = open(next);
        choice.findViewById(R.id.device_body_fat_rl).performClick();
        assertEquals(ErosBindDeviceActivity.class.getName(), nextStarted(2000).getComponent().getClassName());
        // Cancel must finish the choice screen before main's tabs are checked.
        choice.findViewById(R.id.cancelBtn).performClick();
        assertTrue(choice.isFinishing());

        assertTrue(shownTab(main) instanceof EighthMeasureFragment);
        // The two arrays are paired by index. The measure tab comes last, so the loop also checks
        // that returning to the first tab works.
        int[] tabs = {R.id.braceletRly, R.id.serviceRly, R.id.userRly, R.id.productRly, R.id.measureRly};
        Class<?>[] shown = {FeatureFragment.class, ChartFragment.class, MineFragment.class,
                ProductFragment.class, EighthMeasureFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling 50 ms lets the tab switch settle before the shown fragment is read.
            idle(50);
            assertEquals(shown[i], shownTab(main).getClass());
        }
        // AppInitPresenter, run by main, stored the measuring method the server gives the area.
        assertEquals(1, PreferenceStore.DefaultPreferences.getInt("measure_method", 2, 0L));
    }

    @Test
    public void aNoticeOpensTheRequestScreen() throws Exception {
        ErosMainActivity main = openMain("noa@example.com");
        nextStarted(500); // the device choice

        // The notice_flag JSON names a friend_request, which must open the request screen. Its
        // message_id 7 must come back as key_id, and the prompt text as key_data.
        LocalBroadcast.getInstance(main).sendBroadcastSync(new Intent("notice")
                .putExtra("notice_flag", "{\"push_type\":\"friend_request\",\"message_id\":7,"
                        + "\"host_name\":\"host\",\"path_name\":\"path\"}")
                .putExtra("notice_flag_prompt", "Lee wants to follow you"));

        Intent next = nextStarted(2000);
        assertNotNull(next);
        assertEquals(ErosRequestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Lee wants to follow you", next.getStringExtra("key_data"));
        assertEquals(7L, next.getLongExtra("key_id", -1L));
    }

    @Test
    public void theNoticeKeptForTheServerIsShown() throws Exception {
        // The notice is stored under the host main uses. The idle below gives main time to fetch
        // it and show it.
        server.putNotice(AppConfig.serverHost, 1, "Our servers rest from 2:00 to 3:00");
        openMain("nia@example.com");
        idle(1000);

        Dialog notice = null;
        // Every shown dialog is scanned and the last TextDialog still showing is kept, so other
        // open dialogs do not hide the notice.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TextDialog && d.isShowing()) notice = d;
        }
        assertNotNull(notice);
        assertTrue(shadowOf(notice.getWindow().getDecorView()).innerText().contains("Our servers rest from 2:00 to 3:00"));
    }
}
