/*
 * Opens the upgrade dialog with a release built in the test and checks its buttons. For an
 * optional update, later stores "key_new_version" and closes, and upgrade opens the download
 * address. For a forced update, cancel starts the upgrade screen again instead of letting it go.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calnoto.foreign.main.model.VersionData;
import com.calnoto.foreign.system.view.activity.ErosUpgradeActivity;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;

import org.junit.Before;
import org.junit.Test;

import app.user2.UserSession;
import jobs.JobTest;
import prefs.PreferenceStore;

public class UpgradeJobTest extends JobTest {

    @Before
    public void signedIn() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
    }

    /**
     * Every release is version 2.3.1 with the same address; only the forced flag varies between
     * tests.
     */
    private static VersionData release(boolean forced) {
        VersionData data = new VersionData();
        data.versionName = "2.3.1";
        data.downloadUrl = "https://example.com/app.apk";
        data.forceUpdate = forced;
        return data;
    }

    @Test
    public void aLaterUpdateIsRememberedAndTheDialogCloses() {
        Activity screen = open(ErosUpgradeActivity.newIntent(app, release(false)));
        // The content text shows just the version name.
        assertEquals("2.3.1", ((TextView) screen.findViewById(R.id.contentTv)).getText().toString());

        screen.findViewById(R.id.cancelBtn).performClick();

        // The default is false, so this only passes if the flag was written true.
        assertTrue(PreferenceStore.DefaultPreferences.getBoolean("key_new_version", false, 0L));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void upgradingOpensTheDownloadAddress() {
        Activity screen = open(ErosUpgradeActivity.newIntent(app, release(false)));

        screen.findViewById(R.id.confirmBtn).performClick();

        Intent download = nextStarted(300);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download address arrives as the ACTION_VIEW intent's data, unchanged.
        assertEquals("https://example.com/app.apk", download.getDataString());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        Activity screen = open(ErosUpgradeActivity.newIntent(app, release(true)));

        screen.findViewById(R.id.cancelBtn).performClick();

        // Cancel on a forced update starts the upgrade screen again rather than leaving the app
        // usable.
        Intent again = nextStarted(300);
        assertNotNull(again);
        assertEquals(ErosUpgradeActivity.class.getName(), again.getComponent().getClassName());
    }
}
