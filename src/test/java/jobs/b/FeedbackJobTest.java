/*
 * Exercises four feedback flows. A signed-in user goes from the type list to the send screen. A
 * sent item must be listed and open in its detail. The login screen's button shows the types while
 * signed out. The no-login screen needs an email before it sends. Every RecyclerView is measured
 * and laid out by hand before clicks, because without children findViewHolderForAdapterPosition
 * returns null. showsText and findRecycler are depth-first searches of the view tree.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.system.view.activity.ErosFeedBackActivity;
import com.calnoto.foreign.system.view.activity.ErosFeedBackListActivity;
import com.calnoto.foreign.system.view.activity.ErosFeedBackNoLoginActivity;
import com.calnoto.foreign.user.view.activity.ErosFeedBackTypeActivity;
import com.calnoto.foreign.user.view.activity.ErosFeedbackDetailActivity;
import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.user2.UserSession;
import jobs.JobTest;

/** Feedback: a category chosen, the text sent to the server, and the account's feedback listed. */
public class FeedbackJobTest extends JobTest {

    /**
     * Puts the isLogin flag on the type screen's intent. With true, a row leads to
     * ErosFeedBackActivity, as the first test expects.
     */
    private static Intent typeScreen(Intent intent, boolean signedIn) {
        return intent.putExtra("isLogin", signedIn);
    }

    @Test
    public void signedInUserSendsFeedbackOfTheChosenType() {
        Accounts.signUp("ann@example.com", "secret12");
        ErosFeedBackTypeActivity types = open(typeScreen(new Intent(app, ErosFeedBackTypeActivity.class), true));
        RecyclerView list = findRecycler(types.getWindow().getDecorView());
        // measure(0, 0) passes UNSPECIFIED specs with size 0 in both directions. The layout then
        // gives a fixed 1080x1920 box so view holders get created and bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The row at adapter position 1 is clicked, and the feedback sent later is checked for
        // feedback_type 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = nextStarted(1000);
        assertEquals(ErosFeedBackActivity.class.getName(), next.getComponent().getClassName());

        ErosFeedBackActivity send = open(next);
        ((EditText) send.findViewById(R.id.editText)).setText("The scale won't pair");
        send.findViewById(R.id.sendTv).performClick();
        // Waits for the send request to reach the server and the screen to finish.
        idle(1500);

        assertEquals(1, server.feedback().size());
        assertEquals("The scale won't pair", server.feedback().get(0).get("content").getAsString());
        assertEquals(1, server.feedback().get(0).get("feedback_type").getAsInt());
        assertTrue(send.isFinishing());
    }

    @Test
    public void sentFeedbackIsListed() {
        Accounts.signUp("ann@example.com", "secret12");
        // Opens the send screen directly with type 3, skipping the type list.
        ErosFeedBackActivity send = open(ErosFeedBackActivity.newFeedBackIntent(app, 3));
        ((EditText) send.findViewById(R.id.editText)).setText("More colours please");
        send.findViewById(R.id.sendTv).performClick();
        idle(1500);

        ErosFeedBackListActivity list = open(new Intent(app, ErosFeedBackListActivity.class));
        // Gives the list screen time to fetch the account's feedback from the server.
        idle(1500);

        RecyclerView rows = list.findViewById(R.id.recycleView);
        assertEquals(1, rows.getAdapter().getItemCount());

        // A row opens its detail, which shows the text sent.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Position 0 is the only row, the feedback just sent.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted(1000);
        assertEquals(ErosFeedbackDetailActivity.class.getName(), next.getComponent().getClassName());
        ErosFeedbackDetailActivity detail = open(next);
        assertTrue(showsText(detail.getWindow().getDecorView(), "More colours please"));
    }

    static boolean showsText(android.view.View v, String text) {
        // contentEquals compares characters, so a styled CharSequence from getText still matches.
        // Each view is checked before its children, and the first match ends the search.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (showsText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void loginScreenFeedbackListsTheTypesSignedOut() {
        // Without a session the login screen's feedback path is the signed-out one.
        UserSession.INSTANCE.clearSession(); // no user left over from an earlier test
        ErosLoginActivity login = open(ErosLoginActivity.newIntent(app));
        login.findViewById(R.id.feedBack).performClick();
        ErosFeedBackTypeActivity types = open(nextStarted(1000));
        RecyclerView list = findRecycler(types.getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The signed-out type list has five types.
        assertEquals(5, list.getAdapter().getItemCount());

        // While signed out, even the first row leads to the no-login send screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ErosFeedBackNoLoginActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void noLoginFeedbackNeedsAnEmail() {
        // Type 4 is passed here and checked on the stored feedback below.
        ErosFeedBackNoLoginActivity screen = open(ErosFeedBackNoLoginActivity.newIntent(app, 4));
        ((EditText) screen.findViewById(R.id.editText)).setText("No code arrives");
        screen.findViewById(R.id.sendTv).performClick();
        idle(500);
        // With the email left empty, the send click stores nothing on the server.
        assertTrue(server.feedback().isEmpty());

        ((EditText) screen.findViewById(R.id.sendEmailAddressEt)).setText("guest@example.com");
        screen.findViewById(R.id.sendTv).performClick();
        idle(1500);

        assertEquals(1, server.feedback().size());
        assertEquals("guest@example.com", server.feedback().get(0).get("email").getAsString());
        // The type given to the intent reaches the server unchanged.
        assertEquals(4, server.feedback().get(0).get("feedback_type").getAsInt());
    }

    /**
     * Returns the first RecyclerView in depth-first preorder, or null if there is none. A
     * RecyclerView returns itself, so its own children are never searched.
     */
    private static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
