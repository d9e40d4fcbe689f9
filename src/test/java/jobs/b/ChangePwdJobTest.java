package jobs.b;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.calnoto.foreign.user.view.activity.ErosChangePwdActivity;
import com.calnoto.foreign.user.view.activity.ErosForgetPwdActivity;
import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

/** After the emailed code: the new password is set at the server and the login screen opens. */
public class ChangePwdJobTest extends JobTest {

    private ErosChangePwdActivity reachedByCode(String email) {
        Accounts.signUp(email, "oldpass1");
        ErosForgetPwdActivity forget = open(ErosForgetPwdActivity.createIntent(app, email));
        forget.findViewById(R.id.getCodeBtn).performClick();
        // Waits until the server has issued the code, so lastCode has a value to read.
        idle(1500);
        ((EditText) forget.findViewById(R.id.authCodeEt)).setText(server.lastCode(email));
        // Gives the screen time to react to the entered code before the confirm click.
        idle(1500);
        forget.findViewById(R.id.forgetPwdConfirmBtn).performClick();
        return open(nextStarted(2000));
    }

    @Test
    public void setsTheNewPassword() {
        ErosChangePwdActivity screen = reachedByCode("ann@example.com");
        ((EditText) screen.findViewById(R.id.newPwdEt)).setText("newpass2");
        ((EditText) screen.findViewById(R.id.sureNewPwdEt)).setText("newpass2");
        screen.findViewById(R.id.forgetPwdConfirmBtn).performClick();

        Intent next = nextStarted(3000);
        // If no screen started, the failure message lists the server's requests to show how far
        // the flow got.
        org.junit.Assert.assertNotNull(server.requests().toString(), next);
        assertEquals(ErosLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newpass2", server.account("ann@example.com").get("password").getAsString());
    }

    @Test
    public void differingEntriesKeepTheOldPassword() {
        ErosChangePwdActivity screen = reachedByCode("bob@example.com");
        ((EditText) screen.findViewById(R.id.newPwdEt)).setText("newpass2");
        ((EditText) screen.findViewById(R.id.sureNewPwdEt)).setText("newpass3");
        screen.findViewById(R.id.forgetPwdConfirmBtn).performClick();
        // Gives any request time to reach the server before the stored password is checked.
        idle(1000);

        assertEquals("oldpass1", server.account("bob@example.com").get("password").getAsString());
    }
}
