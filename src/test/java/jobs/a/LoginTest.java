package jobs.a;

import android.widget.EditText;

import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;
import prefs.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The login screen against the stand-in server: empty or wrong input signs nobody in (a known user: LauncherJobTest). */
public class LoginTest extends JobTest {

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
