/*
 * Checks the Google Fit link screen. Turning its switch on opens a sign-in screen, and a local
 * "google_fit_success" broadcast then stores the link and leaves the switch checked. Turning it
 * off clears the "google_fit_switch" flag.
 */
package jobs.f;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnoto.foreign.system.view.activity.ErosGoogleFitActivity;
import com.calnoto.foreign.user.model.UserModel;

import org.junit.Before;
import org.junit.Test;

import app.user2.UserSession;
import jobs.JobTest;
import prefs.PreferenceStore;

public class GoogleFitJobTest extends JobTest {

    @Before
    public void signedIn() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
    }

    private static boolean linked() {
        // Reads the stored link flag; it is false when it was never written.
        return PreferenceStore.DefaultPreferences.getBoolean("google_fit_switch", false, 0L);
    }

    @Test
    public void switchingOnSignsInAndALinkedFitIsStored() {
        ErosGoogleFitActivity screen = open(ErosGoogleFitActivity.Companion.createIntent(app));

        // Calls the switch's listener directly, skipping touch handling, so only the screen's
        // reaction is exercised.
        screen.getSwitchBtn().getChangeListener().onCheckChanged(true);
        assertNotNull("the Google sign-in screen", nextStarted(500));

        // Stands in for a completed sign-in by sending the local success broadcast; idle then lets
        // the screen react.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("google_fit_success"));
        idle(100);
        assertTrue(linked());
        assertTrue(screen.getSwitchBtn().isChecked());
    }

    @Test
    public void switchingOffForgetsTheLink() {
        // The link is stored beforehand, so the screen should open with its switch already
        // checked.
        PreferenceStore.DefaultPreferences.put("google_fit_switch", true, 0L, 1);
        ErosGoogleFitActivity screen = open(ErosGoogleFitActivity.Companion.createIntent(app));
        assertTrue(screen.getSwitchBtn().isChecked());

        screen.getSwitchBtn().getChangeListener().onCheckChanged(false);

        assertFalse(linked());
    }
}
