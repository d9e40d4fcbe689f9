package jobs.a;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.system.view.activity.ErosSetGoalActivity;
import com.dravanex.calnoto.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.click.EighthMeasureFragment;
import app.crypto.PasswordEncryptor;
import app.network.ApiClient;
import app.network.RequestParams;
import contract.AccountApi;
import app.user2.UserSession;
import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The measure tab's goal texts open the goal screen; saving sends the goals and closes it, the tab shows the goal at once, and the saved goals come back. */
public class SetGoalTest extends JobTest {

    @Test
    public void savingTheGoalSendsItToTheServerAndShowsItOnTheTab() throws Exception {
        SignIn.signUp(server, "gil@example.com", "secret12");
        assertTrue(SignIn.login("gil@example.com", "secret12").dismissed);
        UserSession.INSTANCE.loadSession(true);

        // The measuring tab's goal text opens the goal screen; the tab waits behind it.
        ActivityController<ErosMainActivity> main = Robolectric.buildActivity(ErosMainActivity.class, ErosMainActivity.createIntent(app));
        EighthMeasureFragment tab = null;
        for (Fragment f : keep(main).getSupportFragmentManager().getFragments()) {
            if (f instanceof EighthMeasureFragment) tab = (EighthMeasureFragment) f;
        }
        idle(200);
        tab.goalText.performClick();
        main.pause().stop();
        ErosSetGoalActivity goal = open(nextStarted(1000));
        View bodyfat = goal.findViewById(R.id.bodyfatRulerView);
        bodyfat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 50, 0));
        bodyfat.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 300, 50, 0));
        bodyfat.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 300, 50, 0));
        save(goal);

        assertTrue(server.requestPaths().contains("/api/v2/users/set_goal.json"));
        JsonObject account = server.account("gil@example.com");
        assertNotEquals(0f, account.get("weight_goal").getAsFloat(), 0.01f);
        String bodyfatGoal = account.get("bodyfat_goal").getAsString();
        assertNotEquals("0.0", bodyfatGoal);

        // Back on the tab, it shows the weight goal (60 kg in the default unit, lb), and the goal screen saves the body-fat goal back.
        main.start().resume();
        idle(200);
        String weightGoal = tab.goalText.getText().toString();
        assertTrue(weightGoal, weightGoal.contains("132.3"));
        save(open(new Intent(app, ErosSetGoalActivity.class)));
        assertEquals(bodyfatGoal, server.account("gil@example.com").get("bodyfat_goal").getAsString());
    }

    @Test
    public void confirmingWithoutMovingTheRulerKeepsTheStoredGoal() {
        // The account already has a goal of 75 kg, set on another phone.
        RequestParams params = new RequestParams();
        params.putString("email", "ida@example.com");
        params.putString("password", PasswordEncryptor.encrypt("secret12"));
        params.putInt("secure_flag", 1);
        params.putFloat("weight_goal", 75f);
        ApiClient.getInstance().post2(AccountApi.SIGN_UP, params);
        assertTrue(SignIn.login("ida@example.com", "secret12").dismissed);
        UserSession.INSTANCE.loadSession(true);

        save(open(new Intent(app, ErosSetGoalActivity.class)));
        assertEquals(75f, server.account("ida@example.com").get("weight_goal").getAsFloat(), 0.01f);
    }

    private static void save(ErosSetGoalActivity goal) {
        goal.findViewById(R.id.sureBtn).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!goal.isFinishing() && System.currentTimeMillis() < end) {
            idle(50);
        }
        assertTrue(goal.isFinishing());
    }
}
