package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.calnoto.foreign.system.view.activity.ErosFitBitActivity;
import com.calnoto.foreign.user.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.user2.UserSession;
import jobs.JobTest;
import prefs.PreferenceStore;

public class FitbitJobTest extends JobTest {

    @Before
    public void signedIn() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
    }

    private ActivityController<ErosFitBitActivity> screen() {
        return Robolectric.buildActivity(ErosFitBitActivity.class,
                ErosFitBitActivity.Launcher.createIntent(app)).setup();
    }

    private static Intent callback(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("calnoto://fitbit.auth/callback?" + query));
    }

    @Test
    public void switchingOnOpensFitbitsSignInPage() {
        ErosFitBitActivity activity = screen().get();

        android.view.View sw = activity.findViewById(com.dravanex.calnoto.R.id.switchBtn);
        long t = android.os.SystemClock.uptimeMillis();
        sw.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        sw.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Intent page = nextStarted(500);

        assertTrue(page != null && page.getData() != null);
        assertTrue(page.getData().toString().startsWith("https://www.fitbit.com/oauth2/authorize"));
        assertEquals("code", page.getData().getQueryParameter("response_type"));
    }

    @Test
    public void aCallbackWithoutACodeLeavesFitbitUnlinked() {
        ActivityController<ErosFitBitActivity> controller = screen();

        controller.newIntent(callback("error=access_denied"));
        idle(300);

        assertFalse(PreferenceStore.DefaultPreferences.getBoolean("fit_bit_switch", false, 0L));
    }
}
