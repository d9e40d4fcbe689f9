package jobs.a;

import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosFirstLanguageChooseActivity;
import com.calnoto.foreign.main.view.activity.LauncherActivity;
import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.calnoto.foreign.user.view.activity.ErosUpdateWarnActivity;
import com.dravanex.calnoto.R;

import android.widget.EditText;

import prefs.PreferenceStore;

import org.junit.Test;

import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app's start: LauncherActivity routes through LauncherPresenter to the next screen. */
public class LauncherJobTest extends JobTest {

    @Test
    public void firstLaunchWithNothingStoredOpensLanguageChoice() {
        open(new Intent(app, LauncherActivity.class));

        // No stored version means a first launch; no stored locale means the language screen first.
        Intent next = nextStarted(5000);
        assertNotNull(next);
        assertEquals(ErosFirstLanguageChooseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginScreenSignsAKnownUserInAndMovesOn() throws Exception {
        SignIn.signUp(server, "cara@example.com", "secret12");
        ErosLoginActivity login = open(ErosLoginActivity.newIntent(app));
        ((EditText) login.findViewById(R.id.loginEmailAddressEt)).setText("cara@example.com");
        ((EditText) login.findViewById(R.id.loginPasswordEt)).setText("secret12");

        login.findViewById(R.id.loginBtn).performClick();

        Intent next = nextStarted(5000);
        assertNotNull(next);
        assertEquals("cara@example.com", PreferenceStore.DefaultPreferences.getString("login_account", "", 0L));
        // Accounts on and the new user not yet synced: the update warning, on its guest path.
        assertEquals(ErosUpdateWarnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("goto_type", -1));
    }
}
