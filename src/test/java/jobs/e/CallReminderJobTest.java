package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.calnoto.foreign.other.widget.switchbutton.SwitchButton;
import com.calnoto.foreign.wrist.ui.activity.ErosCallReminderActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.user2.UserSession;
import com.calnoto.foreign.user.model.UserModel;
import jobs.JobTest;
import prefs.PreferenceHelper;

/** Incoming-call reminders: switching them on stores them with the interval and shows the interval setting. */
public class CallReminderJobTest extends JobTest {

    @Test
    public void switchingOnStoresTheReminderAndShowsTheInterval() {
        signedIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceHelper.getInstance().getEditor().putInt("key_call_phone_space_item", 10).commit();
        ErosCallReminderActivity screen = open(new Intent(app, ErosCallReminderActivity.class));
        View settings = screen.findViewById(R.id.setLly);
        assertEquals(View.GONE, settings.getVisibility());

        SwitchButton on = screen.findViewById(R.id.switchBtn);
        on.onTouch(on, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        on.onTouch(on, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));

        assertTrue(PreferenceHelper.getInstance().getPreferences().getBoolean("key_call_phone_status", false));
        assertEquals(10, PreferenceHelper.getInstance().getPreferences().getInt("key_call_phone_space_item", 0));
        assertEquals(View.VISIBLE, settings.getVisibility());
    }

    private static void signedIn() {
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);
    }
}
