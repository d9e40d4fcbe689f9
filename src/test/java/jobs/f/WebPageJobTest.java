/*
 * Opens the in-app web page and checks four things. The requested address is loaded with
 * JavaScript on. Only the help centre's back link closes the screen. A certificate failure is
 * always cancelled, and the cancel button also closes the screen.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.calnoto.foreign.other.widget.webview.ErosWebActivity;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import app.user2.UserSession;
import jobs.JobTest;

public class WebPageJobTest extends JobTest {

    /**
     * The query string is part of the address, so the load check also covers it being kept intact.
     */
    private static final String PAGE = "https://help.example.com/faq?code=how_to_connect";

    @Before
    public void signedIn() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
    }

    @Test
    public void thePageAskedForIsLoaded() {
        Activity screen = open(ErosWebActivity.createIntent(app, PAGE, true));
        WebView web = screen.findViewById(R.id.webView);

        // The last address handed to the WebView must be exactly PAGE.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void onlyTheHelpCentresBackLinkClosesThePage() {
        Activity screen = open(ErosWebActivity.createIntent(app, PAGE, true));
        WebView web = screen.findViewById(R.id.webView);
        // The back link's scheme is the app's name in lower case.
        String back = app.getString(R.string.app_name).toLowerCase() + "://center.help/back";

        // An ordinary link must leave the screen open; what this call returns is not checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example.com/other");
        assertFalse(screen.isFinishing());

        // The back link is expected to be intercepted, which returns true, and to finish the
        // screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back));
        assertTrue(screen.isFinishing());
    }

    /** A page whose certificate fails: continue does not load it past the failure; cancel also closes the screen. */
    @Test
    public void aFailedCertificateIsNeverPassedAndCancelClosesThePage() {
        Activity screen = open(ErosWebActivity.createIntent(app, PAGE, true));
        WebView web = screen.findViewById(R.id.webView);

        // Choosing continue still leads only to a cancel of the failed certificate, and the screen
        // stays open.
        assertEquals(List.of("cancel"), certificateFails(web, app.getString(R.string.android_continue)));
        assertFalse(screen.isFinishing());
        // Choosing cancel cancels the certificate as well, and this time the screen finishes.
        assertEquals(List.of("cancel"), certificateFails(web, app.getString(R.string.cancel)));
        assertTrue(screen.isFinishing());
    }
}
