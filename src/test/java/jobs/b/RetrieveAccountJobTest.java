/*
 * Covers the first and last steps of account retrieval against the test server. Step one takes the
 * email from its intent and a typed name. A name matching the account moves on to step two and
 * stores the name in preferences, while any other name starts nothing. The last step is opened
 * with the preferences the earlier steps save, and a confirmed new password must reach the server
 * and lead to login.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calnoto.foreign.retrieve.activity.ErosRetrieveStepFirstActivity;
import com.calnoto.foreign.retrieve.activity.ErosRetrieveStepFourActivity;
import com.calnoto.foreign.retrieve.activity.ErosRetrieveStepSecondActivity;
import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;
import prefs.PreferenceStore;

/** Retrieving an account without the email code: email and name first, a new password last. */
public class RetrieveAccountJobTest extends JobTest {

    @Test
    public void emailAndNameOfAnAccountLeadToTheSecondStep() {
        Accounts.signUp("ann@example.com", "oldpass1");
        ErosRetrieveStepFirstActivity screen = open(ErosRetrieveStepFirstActivity.createIntent(app, "ann@example.com"));

        ((EditText) screen.findViewById(R.id.loginUserName)).setText("ann");
        screen.findViewById(R.id.retrieve_step1_btn).performClick();

        Intent next = nextStarted(3000);
        assertEquals(ErosRetrieveStepSecondActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.requestPaths().toString().contains("users/retrieve_account.json"));
        // The checked name is kept in the default preferences, where the later steps' tests also
        // place it.
        assertEquals("ann", PreferenceStore.DefaultPreferences.getString("key_user_name", ""));
    }

    @Test
    public void aNameOfAnotherAccountStaysOnTheFirstStep() {
        Accounts.signUp("bob@example.com", "oldpass1");
        ErosRetrieveStepFirstActivity screen = open(ErosRetrieveStepFirstActivity.createIntent(app, "bob@example.com"));

        ((EditText) screen.findViewById(R.id.loginUserName)).setText("someone");
        screen.findViewById(R.id.retrieve_step1_btn).performClick();

        // A null next intent means no screen started within the wait.
        assertNull(nextStarted(1500));
    }

    @Test
    public void theLastStepSetsTheNewPasswordAndOpensLogin() {
        Accounts.signUp("cat@example.com", "oldpass1");
        // Step four is opened on its own, so the email, name, gender, height and weight that the
        // earlier steps save are put in the preferences first.
        PreferenceStore.INSTANCE.putString("key_user_email", "cat@example.com", 0L, 1);
        PreferenceStore.INSTANCE.putString("key_user_name", "cat", 0L, 1);
        PreferenceStore.INSTANCE.putString("KEY_USER_GENDER", "1", 0L, 1);
        PreferenceStore.INSTANCE.putString("KEY_USER_HEIGHT", "170", 0L, 1);
        PreferenceStore.INSTANCE.putString("KEY_USER_WEIGHT", "0", 0L, 1);
        ErosRetrieveStepFourActivity screen = open(new Intent(app, ErosRetrieveStepFourActivity.class));

        ((EditText) screen.findViewById(R.id.passwordEt)).setText("newpass22");
        ((EditText) screen.findViewById(R.id.confirmPasswordEt)).setText("newpass22");
        screen.findViewById(R.id.retrieve_step4_btn).performClick();

        Intent next = nextStarted(3000);
        assertEquals(ErosLoginActivity.class.getName(), next.getComponent().getClassName());
        // The server now holds the new password, not the one the account signed up with.
        assertEquals("newpass22", server.account("cat@example.com").get("password").getAsString());
    }
}
