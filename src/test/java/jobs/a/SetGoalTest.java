package jobs.a;

import android.content.Intent;

import com.calnoto.foreign.system.view.activity.ErosSetGoalActivity;
import com.dravanex.calnoto.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import app.user2.UserSession;
import jobs.JobTest;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The measure tab's goal texts open the goal screen; saving sends the goals and closes it. */
public class SetGoalTest extends JobTest {

    @Test
    public void savingTheGoalSendsItToTheServerAndCloses() throws Exception {
        SignIn.signUp(server, "gil@example.com", "secret12");
        assertTrue(SignIn.login("gil@example.com", "secret12").dismissed);
        UserSession.INSTANCE.loadSession(true);

        ErosSetGoalActivity goal = open(new Intent(app, ErosSetGoalActivity.class));
        goal.findViewById(R.id.sureBtn).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!goal.isFinishing() && System.currentTimeMillis() < end) {
            idle(50);
        }

        assertTrue(goal.isFinishing());
        assertTrue(server.requestPaths().contains("/api/v2/users/set_goal.json"));
        JsonObject account = server.account("gil@example.com");
        assertNotEquals(0f, account.get("weight_goal").getAsFloat(), 0.01f);
    }
}
