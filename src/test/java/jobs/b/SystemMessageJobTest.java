/*
 * Seeds messages for an account on the test server and checks three screens. These are the message
 * centre's list, a share request's detail opened from its link and accepted, and a feedback reply
 * opened by tapping its list row. Links are resolved through the package manager, so the
 * manifest's intent filters decide which activity opens.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.user.view.activity.ErosFeedbackDetailActivity;
import com.calnoto.foreign.user.view.activity.ErosMessageDetailActivity;
import com.calnoto.foreign.user.view.activity.ErosSystemMessageActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

/** The message centre: the account's messages listed; a share request opened and accepted; a feedback reply opened. */
public class SystemMessageJobTest extends JobTest {

    @Test
    public void listsTheAccountsMessages() {
        Accounts.signUp("ann@example.com", "secret12");
        server.addMessage("ann@example.com", null, "Welcome aboard", "notices", "show", 0, 0);
        server.addMessage("ann@example.com", null, "Your report is ready", "notices", "show", 0, 0);

        ErosSystemMessageActivity screen = open(ErosSystemMessageActivity.createIntent(app));
        idle(1500);

        RecyclerView list = screen.findViewById(R.id.messageRv);
        // Both notices belong to the account, so the list shows two rows.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void acceptsAShareRequest() {
        Accounts.signUp("bob@example.com", "secret12");
        Accounts.signUp("ann@example.com", "secret12");
        // The message goes from the first account to the second; its id forms the link below.
        long id = server.addMessage("ann@example.com", "bob@example.com", "Bob asks to share", "friends", "request", 1, 1);

        // The link MessageModel.openMessage sends, resolved through the manifest as Android would.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kitnew://friends/request?msg_id=" + id));
        ActivityInfo target = app.getPackageManager().resolveActivity(link, 0).activityInfo;
        ErosMessageDetailActivity screen = open(link.setClassName(app, target.name));
        idle(1500);
        // The detail screen loads the message from the server and shows the sender's email.
        assertEquals("bob@example.com", ((TextView) screen.findViewById(R.id.userEmailTv)).getText().toString());

        screen.findViewById(R.id.agreeBtn).performClick();
        Intent next = nextStarted(3000);

        // Accepting sets the message's operate status to 1 on the server, and the detail screen
        // returns to the message centre.
        assertEquals(1, server.messages("ann@example.com").get(0).get("operate_status").getAsInt());
        assertEquals(ErosSystemMessageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensAFeedbackReplyInTheFeedbackDetail() {
        Accounts.signUp("ann@example.com", "secret12");
        server.addMessage("ann@example.com", null, "Three new colours are on the way", "feedbacks", "reply", 0, 1);
        ErosSystemMessageActivity screen = open(ErosSystemMessageActivity.createIntent(app));
        idle(1500);

        RecyclerView list = screen.findViewById(R.id.messageRv);
        // The list is measured and laid out to a fixed 1080 by 1920, so its first row exists as a
        // view that can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent link = nextStarted(1000);
        ActivityInfo target = app.getPackageManager().resolveActivity(link, 0).activityInfo;

        // The tapped row sends a link, and the manifest must map that link to the feedback detail
        // screen.
        assertEquals(ErosFeedbackDetailActivity.class.getName(), target.name);
        ErosFeedbackDetailActivity detail = open(link.setClassName(app, target.name));
        // The reply text is searched for with a helper from the feedback tests.
        assertTrue(FeedbackJobTest.showsText(detail.getWindow().getDecorView(), "Three new colours are on the way"));
    }
}
