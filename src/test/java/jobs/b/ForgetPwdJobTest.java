/*
 * Drives the forgot-password screen against the test server. After sign-up, the screen requests a
 * code, and the test reads that code back from the server and types it in. Confirming must then
 * start the change-password screen.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calnoto.foreign.user.view.activity.ErosChangePwdActivity;
import com.calnoto.foreign.user.view.activity.ErosForgetPwdActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

/** "Forgot password": the emailed code, checked at the server, opens the new-password screen. */
public class ForgetPwdJobTest extends JobTest {

    @Test
    public void theEmailedCodeOpensTheNewPasswordScreen() {
        Accounts.signUp("ann@example.com", "oldpass1");
        ErosForgetPwdActivity screen = open(ErosForgetPwdActivity.createIntent(app, "ann@example.com"));

        screen.findViewById(R.id.getCodeBtn).performClick();
        idle(1500);
        // The code is read from the server's side, so a non-null value proves that the screen's
        // request arrived there.
        String code = server.lastCode("ann@example.com");
        assertNotNull(code);
        ((EditText) screen.findViewById(R.id.authCodeEt)).setText(code);
        idle(1500);
        // The four-digit code was checked at the server, which enables confirm.
        assertTrue(screen.findViewById(R.id.forgetPwdConfirmBtn).isEnabled());
        screen.findViewById(R.id.forgetPwdConfirmBtn).performClick();

        // Only the started intent is checked; the change-password screen itself is never opened
        // here.
        Intent next = nextStarted(2000);
        assertEquals(ErosChangePwdActivity.class.getName(), next.getComponent().getClassName());
    }
}
