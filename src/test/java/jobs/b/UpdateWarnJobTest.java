/*
 * Opens the updated-terms warning directly with either the update type or the guest type, clicks
 * its agree button or terms link, and checks the activity it starts. The agree case also waits and
 * then inspects the server object for a recorded agreement.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.user.view.activity.ErosSingleWebViewActivity;
import com.calnoto.foreign.user.view.activity.ErosUpdateWarnActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

/** The updated-terms warning the launcher shows a signed-in user: agreeing keeps the session and opens the main screen. */
public class UpdateWarnJobTest extends JobTest {

    @Test
    public void aSignedInUserWhoAgreesGoesToTheMainScreen() {
        Accounts.signUp("ann@example.com", "secret12");
        ErosUpdateWarnActivity warn = open(ErosUpdateWarnActivity.createIntent(app, ErosUpdateWarnActivity.COMPANION.getUpdateType()));

        warn.findViewById(R.id.agreeBtn).performClick();

        Intent next = nextStarted(2000);
        assertEquals(ErosMainActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(next.getBooleanExtra("key_is_login", true));
        assertTrue(warn.isFinishing());
        // Lets the agreement request reach the server; on failure the message lists the paths the
        // server saw.
        idle(1500);
        assertFalse(String.valueOf(server.requestPaths()), server.agreements().isEmpty());
    }

    @Test
    public void theTermsLinkOpensTheTermsPage() {
        // No account here: the guest type's warning still links to the terms page, url_type 0.
        ErosUpdateWarnActivity warn = open(ErosUpdateWarnActivity.createIntent(app, ErosUpdateWarnActivity.COMPANION.getTypeGuest()));

        warn.findViewById(R.id.terms_of_use).performClick();

        Intent next = nextStarted(1000);
        assertEquals(ErosSingleWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("url_type", -1));
    }
}
