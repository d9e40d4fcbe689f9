/*
 * Follows the routes out of the login screen by checking the started intents. Forgot password
 * carries the typed email on. Sign-up goes from the email and password form, through the server's
 * check and the terms screen, to the profile screen. A mismatched password pair must stop the form
 * before any request is sent.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calnoto.foreign.user.view.activity.ErosForgetPwdActivity;
import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.calnoto.foreign.user.view.activity.ErosRegisterActivity;
import com.calnoto.foreign.user.view.activity.ErosUpdateWarnActivity;
import com.calnoto.foreign.user.view.activity.ErosUserRegisterActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

/** From the login screen: "forgot password", and signing up (email and password, the terms, the profile). */
public class SignUpRouteJobTest extends JobTest {

    @Test
    public void forgotPasswordOpensWithTheTypedEmail() {
        ErosLoginActivity login = open(ErosLoginActivity.newIntent(app));
        ((EditText) login.findViewById(R.id.loginEmailAddressEt)).setText("ann@example.com");
        login.findViewById(R.id.forgetPwdTv).performClick();

        Intent next = nextStarted(1000);
        assertEquals(ErosForgetPwdActivity.class.getName(), next.getComponent().getClassName());
        // The extras are searched as text, so the test does not depend on the key the email is
        // stored under.
        assertTrue(next.getExtras().toString().contains("ann@example.com"));
    }

    @Test
    public void aFreeEmailGoesThroughTheTermsToTheProfile() {
        ErosLoginActivity login = open(ErosLoginActivity.newIntent(app));
        // The register button on the login screen opens the email and password form first.
        login.findViewById(R.id.useRegisterBtn).performClick();
        Intent next = nextStarted(1000);
        assertEquals(ErosUserRegisterActivity.class.getName(), next.getComponent().getClassName());

        ErosUserRegisterActivity register = open(next);
        ((EditText) register.findViewById(R.id.emailEt)).setText("new@example.com");
        ((EditText) register.findViewById(R.id.passwordEt)).setText("pass1234");
        ((EditText) register.findViewById(R.id.surePwdEt)).setText("pass1234");
        register.findViewById(R.id.nextBtn).performClick();

        // Accounts are on: the terms come first, carrying the account on.
        Intent warn = nextStarted(3000);
        // The form asks the server about the email before moving on; the recorded path proves the
        // check was made.
        assertTrue(server.requestPaths().toString().contains("users/validate_user_column.json"));
        assertEquals(ErosUpdateWarnActivity.class.getName(), warn.getComponent().getClassName());
        assertEquals("new@example.com", warn.getStringExtra("key_email"));

        ErosUpdateWarnActivity terms = open(warn);
        // Agreeing must pass both the email and the password on to the profile screen, which
        // registers with them.
        terms.findViewById(R.id.agreeBtn).performClick();
        Intent profile = nextStarted(1000);
        assertEquals(ErosRegisterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("new@example.com", profile.getStringExtra("key_email"));
        assertEquals("pass1234", profile.getStringExtra("key_password"));
    }

    @Test
    public void differingPasswordsAskNothingOfTheServer() {
        // The form is opened with a bare intent, so it needs nothing from the login screen.
        ErosUserRegisterActivity register = open(new Intent(app, ErosUserRegisterActivity.class));
        ((EditText) register.findViewById(R.id.emailEt)).setText("new@example.com");
        ((EditText) register.findViewById(R.id.passwordEt)).setText("pass1234");
        ((EditText) register.findViewById(R.id.surePwdEt)).setText("pass5678");
        register.findViewById(R.id.nextBtn).performClick();
        idle(500);

        // No account is signed up in this test, so the recorded requests start empty and any
        // request at all would have come from the form.
        assertTrue(server.requestPaths().isEmpty());
        assertNull(nextStarted(100));
    }
}
