/*
 * Signs up two accounts through the app's client. The later one, ann, holds the app's session, so
 * ann is the sender. An unknown email must get the server's refusal toast and leave the screen
 * open. Bob's email must then put exactly one friends message in bob's inbox whose relation_id is
 * ann's id, add no feedback, and finish the screen. A second test checks that an empty field sends
 * no request.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calnoto.foreign.user.view.activity.ErosAddRemoteFamilyActivity;
import com.dravanex.calnoto.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jobs.JobTest;

/** Mine tab's "add remote family": a friend request to the email entered, kept by the server as a message to that account. */
public class AddRemoteFamilyJobTest extends JobTest {

    @Test
    public void sendsAFriendRequestToThatAccount() {
        Accounts.signUp("bob@example.com", "secret12");
        Accounts.signUp("ann@example.com", "secret12");
        ErosAddRemoteFamilyActivity screen = open(ErosAddRemoteFamilyActivity.createIntent(app));
        EditText email = screen.findViewById(R.id.add_user_remoteEt);

        // An email no account has: the server refuses and the screen stays.
        email.setText("nobody@example.com");
        screen.findViewById(R.id.confirmBtn).performClick();
        // Waits for the request's round trip and the toast it triggers.
        idle(1500);
        assertEquals("No account has this email", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        email.setText("bob@example.com");
        screen.findViewById(R.id.confirmBtn).performClick();
        idle(1500);

        // Exactly one message, so the refused attempt left nothing in bob's inbox either.
        assertEquals(1, server.messages("bob@example.com").size());
        JsonObject request = server.messages("bob@example.com").get(0);
        assertEquals("friends", request.get("host_name").getAsString());
        // relation_id is the sender's account id, here ann's, because ann signed up last and holds
        // the session.
        assertEquals(server.account("ann@example.com").get("id").getAsLong(), request.get("relation_id").getAsLong());
        assertTrue(server.feedback().isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sendsNothingWhenEmpty() {
        Accounts.signUp("ann@example.com", "secret12");
        ErosAddRemoteFamilyActivity screen = open(ErosAddRemoteFamilyActivity.createIntent(app));

        screen.findViewById(R.id.confirmBtn).performClick();
        idle(300);

        // Looks at the request path only, so any send attempt fails the test whatever the server
        // would answer.
        assertFalse(server.requestPaths().contains("/api/v2/friends/send_request.json"));
    }
}
