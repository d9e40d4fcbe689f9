/*
 * Signs one account up on the test server, then tries the login screen with empty fields, a wrong
 * password and an unknown email. No next screen may start after any of these tries. Afterwards
 * nothing must be stored as the login account, and the server must hold exactly one session key
 * for the account. The second test stops the server to make the request fail, and restarts it on
 * the same port in a finally block.
 */
package jobs.a;

import android.widget.EditText;

import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jobs.JobTest;
import prefs.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The login screen against the stand-in server: empty or wrong input signs nobody in and shows why (a known user: LauncherJobTest). */
public class LoginTest extends JobTest {

    @Test
    public void loginScreenWithEmptyOrWrongInputStaysOnLogin() throws Exception {
        SignIn.signUp(server, "dee@example.com", "secret12");
        ErosLoginActivity login = open(ErosLoginActivity.newIntent(app));

        login.findViewById(R.id.loginBtn).performClick();
        // A null from nextStarted within 1.5 s means no screen was started.
        assertNull(nextStarted(1500));

        ((EditText) login.findViewById(R.id.loginEmailAddressEt)).setText("dee@example.com");
        ((EditText) login.findViewById(R.id.loginPasswordEt)).setText("wrong-one");
        login.findViewById(R.id.loginBtn).performClick();
        assertNull(nextStarted(1500));
        // The server's message reaches the user, for a wrong password as for an unknown account.
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toast means the next assert cannot pass on the earlier message.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.loginEmailAddressEt)).setText("nobody@example.com");
        ((EditText) login.findViewById(R.id.loginPasswordEt)).setText("secret12");
        login.findViewById(R.id.loginBtn).performClick();
        assertNull(nextStarted(1500));
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());

        assertFalse(login.isFinishing());
        assertEquals("", PreferenceStore.DefaultPreferences.getString("login_account", "", 0L));
        // The count stays at one, so none of the failed tries added a session for the account.
        assertEquals(1, server.sessionKeys("dee@example.com").size());
    }

    @Test
    public void signingInWithNoAnswerToastsTheAppsNetworkWords() throws Exception {
        ErosLoginActivity login = open(ErosLoginActivity.newIntent(app));
        ((EditText) login.findViewById(R.id.loginEmailAddressEt)).setText("dee@example.com");
        ((EditText) login.findViewById(R.id.loginPasswordEt)).setText("secret12");
        // The port is saved before stopping, so the finally block can bring the server back on it
        // even if the click or the assert throws.
        int port = server.port();
        server.stop();
        try {
            login.findViewById(R.id.loginBtn).performClick();
            assertNull(nextStarted(1500));
        } finally {
            server.start(port);
        }
        // This is checked after the restart. The toast was already recorded during the click, so
        // the restart does not affect it.
        assertEquals(app.getString(R.string.network_bad), ShadowToast.getTextOfLatestToast());
    }
}
