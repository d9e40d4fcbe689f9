/*
 * Covers three cases on the modify-password screen, each with a different newly signed-up account:
 * a correct change, mismatched new passwords and a wrong old password. Success is judged by the
 * password the test server holds and by whether the screen is finishing.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calnoto.foreign.user.view.activity.ErosModifyUserPwdActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

/** Settings' "modify password": the old and new passwords go to the server encrypted; the new one signs in. */
public class ModifyUserPwdJobTest extends JobTest {

    @Test
    public void changesThePasswordOnTheServer() {
        Accounts.signUp("ann@example.com", "oldpass1");
        ErosModifyUserPwdActivity screen = open(new Intent(app, ErosModifyUserPwdActivity.class));

        ((EditText) screen.findViewById(R.id.oldPwd)).setText("oldpass1");
        ((EditText) screen.findViewById(R.id.newPwd)).setText("newpass2");
        ((EditText) screen.findViewById(R.id.confirmNewPwd)).setText("newpass2");
        screen.findViewById(R.id.upDatePwdBtn).performClick();
        idle(1500);

        // The server's stored password is compared as plain text. The screen finishing goes with
        // the successful change.
        assertEquals("newpass2", server.account("ann@example.com").get("password").getAsString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keepsThePasswordWhenTheTwoNewOnesDiffer() {
        Accounts.signUp("bob@example.com", "oldpass1");
        ErosModifyUserPwdActivity screen = open(new Intent(app, ErosModifyUserPwdActivity.class));

        ((EditText) screen.findViewById(R.id.oldPwd)).setText("oldpass1");
        ((EditText) screen.findViewById(R.id.newPwd)).setText("newpass2");
        ((EditText) screen.findViewById(R.id.confirmNewPwd)).setText("newpass3");
        screen.findViewById(R.id.upDatePwdBtn).performClick();
        idle(500);

        assertEquals("oldpass1", server.account("bob@example.com").get("password").getAsString());
        // Only one request is recorded, so the mismatched new passwords never produced a second
        // one.
        assertEquals(1, server.requestPaths().size());
    }

    @Test
    public void keepsThePasswordWhenTheOldOneIsWrong() {
        Accounts.signUp("cat@example.com", "oldpass1");
        ErosModifyUserPwdActivity screen = open(new Intent(app, ErosModifyUserPwdActivity.class));

        ((EditText) screen.findViewById(R.id.oldPwd)).setText("wrongpass");
        ((EditText) screen.findViewById(R.id.newPwd)).setText("newpass2");
        ((EditText) screen.findViewById(R.id.confirmNewPwd)).setText("newpass2");
        screen.findViewById(R.id.upDatePwdBtn).performClick();
        // The full wait lets the server's answer to the wrong old password come back before the
        // checks run.
        idle(1500);

        assertEquals("oldpass1", server.account("cat@example.com").get("password").getAsString());
        // A rejected old password leaves the screen open, unlike the successful change.
        assertFalse(screen.isFinishing());
    }
}
