/*
 * Walks the flow that turns a profile made on the user edit screen into a separate account. The
 * test fills name, birthday and height and presses the register row; the next screen must arrive
 * with the name carried over. Email and password are then typed, and registering must start the
 * main screen and create the account on the test server.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.user.view.activity.ErosFromUserRegisterActivity;
import com.calnoto.foreign.user.view.activity.ErosUserEditActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jobs.JobTest;

/** A new user given an account of its own: the profile from the user screen, then email and password. */
public class FromUserRegisterJobTest extends JobTest {

    @Test
    public void theNewUserGetsItsOwnAccount() {
        Accounts.signUp("ann@example.com", "secret12");
        ErosUserEditActivity edit = open(ErosUserEditActivity.createIntent(app, 1));
        ((EditText) edit.findViewById(R.id.nameEt)).setText("Hal");
        edit.findViewById(R.id.ageTv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so this sets 7 July 2001.
        date.updateDate(2001, 6, 7);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.heightTv).performClick();
        // The height dialog is confirmed with the value it opens on; no height is chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        edit.findViewById(R.id.l_reg).performClick();

        Intent next = nextStarted(1000);
        assertEquals(ErosFromUserRegisterActivity.class.getName(), next.getComponent().getClassName());
        ErosFromUserRegisterActivity screen = open(next);
        assertEquals("Hal", ((EditText) screen.findViewById(R.id.registerUsernameEt)).getText().toString());
        ((EditText) screen.findViewById(R.id.emailAddressEt)).setText("hal@example.com");
        ((EditText) screen.findViewById(R.id.registerPwdEt)).setText("halpass1");
        ((EditText) screen.findViewById(R.id.confirmPassword)).setText("halpass1");
        screen.findViewById(R.id.registerBtn).performClick();

        Intent main = nextStarted(3000);
        assertEquals(ErosMainActivity.class.getName(), main.getComponent().getClassName());
        // The account must exist on the server, not only in the app, once the main screen has
        // started.
        assertNotNull(server.account("hal@example.com"));
    }
}
