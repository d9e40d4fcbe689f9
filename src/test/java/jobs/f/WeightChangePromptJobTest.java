package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.system.view.activity.ErosWeightChangePromptActivity;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.user2.UserSession;
import jobs.JobTest;

/** After a unit change: the prompt's button goes to the main screen to weigh again. */
public class WeightChangePromptJobTest extends JobTest {

    @Test
    public void theButtonOpensTheMainScreen() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
        // The unit screen opens it through createIntent once a unit is picked.
        Activity screen = open(ErosWeightChangePromptActivity.Companion.createIntent(app));

        screen.findViewById(R.id.toMeasure).performClick();

        Intent next = nextStarted(500);
        assertNotNull(next);
        assertEquals(ErosMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
