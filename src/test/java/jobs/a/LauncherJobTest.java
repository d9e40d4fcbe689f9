package jobs.a;

import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosFirstLanguageChooseActivity;
import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.main.view.activity.ErosSyncMeasureGuideActivity;
import com.calnoto.foreign.main.view.activity.LauncherActivity;
import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.calnoto.foreign.user.view.activity.ErosUpdateWarnActivity;
import com.dravanex.calnoto.R;

import android.widget.EditText;

import app.version.db.VersionRepository;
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

    private String routeFromLauncher() {
        open(new Intent(app, LauncherActivity.class));
        Intent next = nextStarted(5000);
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void launcherRoutesByWhatIsStored() {
        // An older version stored: the update path stores the new one and, nobody signed in, goes to login.
        PreferenceStore.DefaultPreferences.put("key_version_code", "1.0.0", 0L, 1);
        assertEquals(ErosLoginActivity.class.getName(), routeFromLauncher());
        assertEquals("2.0.0", PreferenceStore.DefaultPreferences.getString("key_version_code", "", 0L));
        assertEquals("2.0.0", new VersionRepository().getLatestVersion());

        // Same version, a guest who entered before: main.
        PreferenceStore.DefaultPreferences.put("key_is_tourist_enter", true, 0L, 1);
        assertEquals(ErosMainActivity.class.getName(), routeFromLauncher());

        // Same version but the account was deleted: login.
        PreferenceStore.DefaultPreferences.put("delete_account", true, 0L, 1);
        assertEquals(ErosLoginActivity.class.getName(), routeFromLauncher());
    }

    @Test
    public void anAccountFromAnotherPhoneSignsInAgreesAndStaysSignedIn() throws Exception {
        // Registered on another phone: this install holds nothing of it.
        SignIn.signUp(server, "cara@example.com", "secret12");
        assertEquals("", PreferenceStore.DefaultPreferences.getString("session_key", "", 0L));
        ErosLoginActivity login = open(ErosLoginActivity.newIntent(app));
        ((EditText) login.findViewById(R.id.loginEmailAddressEt)).setText("cara@example.com");
        ((EditText) login.findViewById(R.id.loginPasswordEt)).setText("secret12");

        login.findViewById(R.id.loginBtn).performClick();

        // Not yet agreed on this phone: the terms, then the sync guide, then main.
        Intent next = nextStarted(5000);
        assertEquals(ErosUpdateWarnActivity.class.getName(), next.getComponent().getClassName());
        open(next).findViewById(R.id.agreeBtn).performClick();
        next = nextStarted(2000);
        assertEquals(ErosSyncMeasureGuideActivity.class.getName(), next.getComponent().getClassName());
        open(next).findViewById(R.id.guideBtn).performClick();
        next = nextStarted(2000);
        assertEquals(ErosMainActivity.class.getName(), next.getComponent().getClassName());
        open(next);
        while (nextStarted(200) != null) {
            // what the main screen opens (the device choice)
        }

        // Restarted: straight to main.
        assertEquals(ErosMainActivity.class.getName(), routeFromLauncher());
    }
}
