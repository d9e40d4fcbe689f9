package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calnoto.foreign.user.view.activity.ErosAddRemoteFamilyActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

/** Mine tab's "add remote family": the request goes to the server as feedback from the signed-in account. */
public class AddRemoteFamilyJobTest extends JobTest {

    @Test
    public void sendsTheRequestAsFeedback() {
        Accounts.signUp("ann@example.com", "secret12");
        ErosAddRemoteFamilyActivity screen = open(ErosAddRemoteFamilyActivity.createIntent(app));

        ((EditText) screen.findViewById(R.id.add_user_remoteEt)).setText("Please add my mother");
        screen.findViewById(R.id.confirmBtn).performClick();
        idle(1500);

        assertEquals(1, server.feedback().size());
        assertEquals("Please add my mother", server.feedback().get(0).get("content").getAsString());
        assertEquals("ann@example.com", server.feedback().get(0).get("email").getAsString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sendsNothingWhenEmpty() {
        Accounts.signUp("ann@example.com", "secret12");
        ErosAddRemoteFamilyActivity screen = open(ErosAddRemoteFamilyActivity.createIntent(app));

        screen.findViewById(R.id.confirmBtn).performClick();
        idle(300);

        assertTrue(server.feedback().isEmpty());
    }
}
