package jobs.a;

import android.widget.EditText;

import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import java.util.List;

import jobs.JobTest;
import prefs.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging in (app.user.edit.LoginPresenter, what the login screen drives) against the stand-in server. */
public class LoginTest extends JobTest {

    @Test
    public void loginWithAKnownUserStoresTheSession() throws Exception {
        SignIn.signUp(server, "ann@example.com", "secret12");
        List<String> before = server.sessionKeys("ann@example.com");

        SignIn.Screen screen = SignIn.login("ann@example.com", "secret12");

        assertTrue(screen.dismissed);
        assertEquals("ann@example.com", PreferenceStore.DefaultPreferences.getString("login_account", "", 0L));
        List<String> keys = server.sessionKeys("ann@example.com");
        assertEquals(before.size() + 1, keys.size());
        assertTrue(keys.contains(PreferenceStore.DefaultPreferences.getString("session_key", "", 0L)));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStoresNothing() throws Exception {
        SignIn.signUp(server, "bob@example.com", "secret12");

        SignIn.Screen screen = SignIn.login("bob@example.com", "wrong-one");

        assertFalse(screen.dismissed);
        assertEquals(1, screen.toasts.size());
        assertEquals("", PreferenceStore.DefaultPreferences.getString("login_account", "", 0L));
        assertEquals(1, server.sessionKeys("bob@example.com").size());
    }

    @Test
    public void loginScreenWithEmptyOrWrongInputStaysOnLogin() throws Exception {
        SignIn.signUp(server, "dee@example.com", "secret12");
        ErosLoginActivity login = open(ErosLoginActivity.newIntent(app));

        login.findViewById(R.id.loginBtn).performClick();
        assertNull(nextStarted(1500));

        ((EditText) login.findViewById(R.id.loginEmailAddressEt)).setText("dee@example.com");
        ((EditText) login.findViewById(R.id.loginPasswordEt)).setText("wrong-one");
        login.findViewById(R.id.loginBtn).performClick();
        assertNull(nextStarted(1500));

        assertFalse(login.isFinishing());
        assertEquals("", PreferenceStore.DefaultPreferences.getString("login_account", "", 0L));
        assertEquals(1, server.sessionKeys("dee@example.com").size());
    }
}
