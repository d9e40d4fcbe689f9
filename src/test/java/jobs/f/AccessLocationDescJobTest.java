/*
 * Opens the screen that explains the location request and checks its single link and its button.
 * The description must carry one link. The button must start the system's app details settings
 * page for this app's package.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.calnoto.foreign.system.view.activity.ErosAccessLocationDescActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.user2.UserSession;
import com.calnoto.foreign.user.model.UserModel;
import jobs.JobTest;

/** Why location is asked for: the Bluetooth page is linked, and the button opens the app's settings. */
public class AccessLocationDescJobTest extends JobTest {

    @Test
    public void theButtonOpensTheAppsSettingsPage() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
        // The Bluetooth check's description opens it this way when permission is refused.
        Activity screen = open(ErosAccessLocationDescActivity.Launcher.createIntent(app));
        CharSequence text = ((TextView) screen.findViewById(R.id.location_desc_tv)).getText();
        // The description text must carry exactly one URLSpan, pointing at Android's Bluetooth Low
        // Energy page.
        URLSpan[] links = ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://source.android.com/devices/bluetooth/ble", links[0].getURL());

        screen.findViewById(R.id.agreeBtn).performClick();

        Intent next = nextStarted(500);
        assertNotNull(next);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The app details settings action takes the package as a package: URI, which is how the
        // page knows which app to show.
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }
}
