package jobs.a;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.system.view.activity.ErosNewSystemActivity;
import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jobs.JobTest;
import jobs.SignedIn;

import static org.junit.Assert.assertEquals;

/** Logging out from the settings, with the main screen running: one login screen opens. */
public class LogoutTest extends JobTest {

    @Test
    public void oneLogoutOpensOneLoginScreen() {
        SignedIn.account(61L, 1);
        // The main screen started, then shown again after another screen.
        ActivityController<ErosMainActivity> main = Robolectric.buildActivity(ErosMainActivity.class, ErosMainActivity.createIntent(app));
        keep(main);
        main.pause().resume();
        while (nextStarted(200) != null) {
            // the device choice
        }

        Activity settings = open(new Intent(app, ErosNewSystemActivity.class));
        View list = settings.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        settings.findViewById(R.id.logoutBtn).performClick();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_bar);
        buttons.findViewWithTag(1).performClick(); // the confirming button

        int logins = 0;
        Intent next;
        while ((next = nextStarted(500)) != null) {
            if (ErosLoginActivity.class.getName().equals(next.getComponent().getClassName())) logins++;
        }
        assertEquals(1, logins);
    }
}
