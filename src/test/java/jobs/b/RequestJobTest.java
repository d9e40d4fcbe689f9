/*
 * Opens the push prompt directly from its factory intent in two cases: a plain message push, and a
 * friend request push tied to a server message. Pressing confirm must lead to the message centre
 * in the first case and to a link naming that message's id in the second.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calnoto.foreign.user.view.activity.ErosRequestActivity;
import com.calnoto.foreign.user.view.activity.ErosSystemMessageActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

/** The push prompt the main screen opens: it shows the push text and "look" opens the message centre. */
public class RequestJobTest extends JobTest {

    @Test
    public void aMessagePushOpensTheMessageCentre() {
        Accounts.signUp("ann@example.com", "secret12");
        ErosRequestActivity screen = open(ErosRequestActivity.newIntent(app, "You have a new message", null, null, null, "message"));
        assertEquals("You have a new message", ((TextView) screen.findViewById(R.id.contentTv)).getText().toString());

        screen.findViewById(R.id.confirmBtn).performClick();

        Intent next = nextStarted(1000);
        assertEquals(ErosSystemMessageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFriendRequestPushOpensThatMessage() {
        Accounts.signUp("bob@example.com", "secret12");
        Accounts.signUp("ann@example.com", "secret12");
        // The stored message's id from the server is passed into the prompt, so the link it
        // produces can be matched to that message.
        long id = server.addMessage("ann@example.com", "bob@example.com", "Bob asks to share", "friends", "request", 1, 1);
        ErosRequestActivity screen = open(ErosRequestActivity.newIntent(app, "Bob asks to share", "friends", "request", id, "friends"));

        screen.findViewById(R.id.confirmBtn).performClick();

        Intent next = nextStarted(1000);
        // Checked through the data string because the next screen is addressed by a link, not by a
        // class name.
        assertTrue(String.valueOf(next), next.getDataString() != null && next.getDataString().contains("msg_id=" + id));
    }
}
