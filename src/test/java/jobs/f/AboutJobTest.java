/*
 * Opens the about screen and checks its version text and its new-release mark, before and after a
 * tap on the row that checks for a newer release. When the server offers release 999.0.0, the tap
 * must show the mark and store key_new_version as true. When the mark is stored beforehand and
 * this test sets no release on the server, the tap must hide it.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calnoto.foreign.system.view.activity.ErosAboutActivity;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;

import org.junit.Before;
import org.junit.Test;

import app.user2.UserSession;
import jobs.JobTest;
import prefs.PreferenceStore;

/** The about screen: its version, and a check for a newer release that marks it. */
public class AboutJobTest extends JobTest {

    @Before
    public void signedIn() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
    }

    @Test
    public void checkingFindsTheNewerReleaseAndMarksIt() {
        server.setLatestApp("999.0.0", "new", "https://example.com/app.apk", false);
        // The settings list opens it with this intent.
        Activity screen = open(ErosAboutActivity.newAboutIntent(app));
        String version = ((TextView) screen.findViewById(R.id.versionTv)).getText().toString();
        assertTrue(version.endsWith(" 2.0.0"));
        assertEquals(View.GONE, screen.findViewById(R.id.newVersionIv).getVisibility());

        screen.findViewById(R.id.newVersionLy).performClick();
        idle(1500);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.newVersionIv).getVisibility());
        assertTrue(PreferenceStore.DefaultPreferences.getBoolean("key_new_version", false, 0L));
    }

    @Test
    public void noNewerReleaseClearsTheMark() {
        // Stores the mark first, so the screen opens with it shown and the tap has something to
        // clear.
        PreferenceStore.DEFAULT_PREFERENCES.put("key_new_version", true, 0L, 1);
        Activity screen = open(ErosAboutActivity.newAboutIntent(app));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.newVersionIv).getVisibility());

        screen.findViewById(R.id.newVersionLy).performClick();
        idle(1500);

        assertEquals(View.GONE, screen.findViewById(R.id.newVersionIv).getVisibility());
    }
}
