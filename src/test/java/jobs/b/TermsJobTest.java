/*
 * Drives the screens that show the legal and help pages in Robolectric: most tests sign an account
 * up, open a screen, click one of its rows and take the activity it starts via nextStarted. That
 * page is then opened, and the URL its WebView last loaded, read through Robolectric's shadow,
 * identifies the page by its trailing code parameter. The sign-up test runs with no account,
 * covering the signed-out path.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.calnoto.foreign.system.view.activity.ErosTermsActivity;
import com.calnoto.foreign.user.view.activity.ErosPrivacyPolicyActivity;
import com.calnoto.foreign.user.view.activity.ErosSingleWebViewActivity;
import com.calnoto.foreign.user.view.activity.ErosUserRegisterActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import java.util.List;

import app.web.h5.H5Urls;

import jobs.JobTest;

/** Settings' terms screen and the web pages it and the Mine tab open: terms of use, privacy policy, FAQ. */
public class TermsJobTest extends JobTest {

    @Test
    public void termsRowOpensTheTermsOfUsePage() {
        Accounts.signUp("ann@example.com", "secret12");
        ErosTermsActivity terms = open(ErosTermsActivity.Companion.createIntent(app));

        terms.findViewById(R.id.terms_of_user).performClick();
        Intent next = nextStarted(1000);
        assertEquals(ErosSingleWebViewActivity.class.getName(), next.getComponent().getClassName());
        // A url_type of 0 marks the terms page; the -1 default makes a missing extra fail rather
        // than pass.
        assertEquals(0, next.getIntExtra("url_type", -1));

        ErosSingleWebViewActivity page = open(next);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&code=agreement"));
    }

    /** The terms page whose certificate fails: continue does not load it past the failure. */
    @Test
    public void continuingPastAFailedCertificateDoesNotLoadThePage() {
        // Opened directly with the same type 0 the terms row sends, so no account or row click is
        // needed.
        ErosSingleWebViewActivity page = open(ErosSingleWebViewActivity.Companion.createIntent(app, 0));
        WebView web = page.findViewById(R.id.webview);

        // certificateFails, given the continue button's label, must report only a cancel.
        assertEquals(List.of("cancel"), certificateFails(web, app.getString(R.string.android_continue)));
    }

    @Test
    public void privacyRowOpensThePrivacyPage() {
        Accounts.signUp("ann@example.com", "secret12");
        ErosTermsActivity terms = open(ErosTermsActivity.Companion.createIntent(app));

        terms.findViewById(R.id.privacy_policy).performClick();
        ErosSingleWebViewActivity page = open(nextStarted(1000));

        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&code=privacy"));
    }

    @Test
    public void mineTabFaqOpensTheHelpPage() {
        Accounts.signUp("ann@example.com", "secret12");
        // Type 2 here opens the page the Mine tab's FAQ shows.
        ErosPrivacyPolicyActivity page = open(ErosPrivacyPolicyActivity.Companion.createIntent(app, 2));

        // The help centre's front page, not one of its articles.
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        String front = H5Urls.INSTANCE.buildFaqUrl(false);
        // Only the text before timeStamp is compared, so whatever follows it may differ between
        // the page's load and this second build of the URL.
        assertEquals(front.substring(0, front.indexOf("timeStamp")), url.substring(0, url.indexOf("timeStamp")));
        assertFalse(url.contains("&code="));
    }

    @Test
    public void signUpAgreementOpensThePrivacyPolicySignedOut() {
        // No sign-up first: the register screen is reached signed out.
        ErosUserRegisterActivity register = open(new Intent(app, ErosUserRegisterActivity.class));
        register.findViewById(R.id.agreementYolandaTv).performClick();
        ErosPrivacyPolicyActivity page = open(nextStarted(1000));

        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&code=registerprivacy"));
    }
}
