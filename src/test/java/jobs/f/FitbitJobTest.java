/*
 * Drives the Fitbit link screen through its authorization-code sign-in. Each test builds the
 * screen as a signed-in placeholder user and may tap its switch to capture the authorize-page
 * intent. It then feeds a callback intent through newIntent and checks the server and the stored
 * "fit_bit_switch" flag. The captured page's redirect_uri and state are what a later callback must
 * echo, so a test that expects a link calls switchOn before sending the answer.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.calnoto.foreign.system.view.activity.ErosFitBitActivity;
import com.calnoto.foreign.user.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.user2.UserSession;
import jobs.JobTest;
import prefs.PreferenceStore;

public class FitbitJobTest extends JobTest {

    @Before
    public void signedIn() {
        // A fresh UserModel becomes the current user before every test, so each screen opens as
        // signed in.
        UserSession.INSTANCE.setCurrentUser(new UserModel());
    }

    private ActivityController<ErosFitBitActivity> screen() {
        // setup() takes the screen through create, start and resume, so its views exist and the
        // switch can be found.
        return Robolectric.buildActivity(ErosFitBitActivity.class,
                ErosFitBitActivity.Launcher.createIntent(app)).setup();
    }

    private static Intent callback(String query) {
        // The query is appended as given, without encoding, after the app's callback address.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("calnoto://fitbit.auth/callback?" + query));
    }

    /** Taps the screen's switch on; the sign-in page it opens. */
    private Intent switchOn(ErosFitBitActivity activity) {
        android.view.View sw = activity.findViewById(com.dravanex.calnoto.R.id.switchBtn);
        // Both events share one down time at (5,5) and the up comes 50 ms later, so the switch
        // sees a tap rather than a drag.
        long t = android.os.SystemClock.uptimeMillis();
        sw.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        sw.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // Returns the next activity intent that was started, or null if none came within the wait;
        // callers expect it to be the authorize page.
        return nextStarted(500);
    }

    @Test
    public void switchingOnOpensFitbitsSignInPage() {
        Intent page = switchOn(screen().get());

        // This guards the lines below, which would otherwise stop with a NullPointerException
        // instead of a failed assertion.
        assertTrue(page != null && page.getData() != null);
        assertTrue(page.getData().toString().startsWith("https://www.fitbit.com/oauth2/authorize"));
        // response_type=code asks for an authorization code, which the later tests exchange.
        assertEquals("code", page.getData().getQueryParameter("response_type"));
    }

    @Test
    public void aCallbackWithoutACodeLeavesFitbitUnlinked() {
        ActivityController<ErosFitBitActivity> controller = screen();

        // No switchOn happens first, so no sign-in is pending and the callback carries only an
        // error.
        controller.newIntent(callback("error=access_denied"));
        idle(300);

        // The default is false, so this passes whether the flag was written false or never
        // written.
        assertFalse(PreferenceStore.DefaultPreferences.getBoolean("fit_bit_switch", false, 0L));
    }

    @Test
    public void fitbitsAnswerReturnsToTheScreenAndLinksTheAccount() {
        ActivityController<ErosFitBitActivity> controller = screen();
        // The page is kept so the answer can echo its redirect_uri and state.
        Intent page = switchOn(controller.get());

        // The page answers at the redirect URI it was given; Android hands that to the open screen.
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getData().getQueryParameter("redirect_uri"))
                .buildUpon().appendQueryParameter("code", server.fitbitAuthorizationCode("FB7"))
                .appendQueryParameter("state", page.getData().getQueryParameter("state")).build());
        // BROWSABLE is the category a link followed from a browser carries, so the lookup below
        // routes the intent as a real redirect would be routed.
        answer.addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo target = app.getPackageManager().resolveActivity(answer, 0).activityInfo;
        assertEquals(ErosFitBitActivity.class.getName(), target.name);
        // singleTask means the open screen receives the answer as a new intent rather than a
        // second copy starting, which is why controller.newIntent delivers it.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);
        controller.newIntent(answer);
        idle(1000);

        assertTrue(server.isFitbitLinked("FB7"));
        assertTrue(PreferenceStore.DefaultPreferences.getBoolean("fit_bit_switch", false, 0L));
    }

    /** A code that reaches the screen without this sign-in's state (another login's) is not exchanged. */
    @Test
    public void aCodeThisSignInDidNotAskForLeavesFitbitUnlinked() {
        ActivityController<ErosFitBitActivity> controller = screen();
        switchOn(controller.get());

        // "someone-else" differs from the state switchOn generated, so the code must be refused
        // even though the server would accept it.
        controller.newIntent(callback("code=" + server.fitbitAuthorizationCode("FB9") + "&state=someone-else"));
        idle(1000);

        assertFalse(server.isFitbitLinked("FB9"));
        assertFalse(PreferenceStore.DefaultPreferences.getBoolean("fit_bit_switch", false, 0L));
    }

    @Test
    public void aCodeFitbitDoesNotAnswerEndsWithTheSwitchOff() throws Exception {
        ActivityController<ErosFitBitActivity> controller = screen();
        // The genuine state is used, so the only thing left to fail is reaching the server.
        String state = switchOn(controller.get()).getData().getQueryParameter("state");
        int port = server.port();
        // The port is kept before stopping, so the server can come back on the same address
        // afterwards.
        server.stop();
        try {
            controller.newIntent(callback("code=FB8&state=" + state));
            idle(1000);
        } finally {
            // This is in finally so that a failure above still leaves the server running for later
            // tests.
            server.start(port);
        }

        // The default is true here, so this only passes if the flag was actually written false,
        // not merely left unset.
        assertFalse(PreferenceStore.DefaultPreferences.getBoolean("fit_bit_switch", true, 0L));
        // The progress dialog shown during the exchange must be gone after a failure too.
        assertFalse(controller.get().getProgressDialog().isShowing());
        assertEquals(app.getString(com.dravanex.calnoto.R.string.fitbit_fail), ShadowToast.getTextOfLatestToast());
    }
}
