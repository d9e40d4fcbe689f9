/*
 * Fills the registration screen, opened with an email and password in its intent, and checks what
 * reaches the test server. The shared fill step sets the name and birthday. The first test adds
 * height and gender and expects the sync guide to start; the second leaves height unset and
 * expects no account.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.calnoto.foreign.main.view.activity.ErosSyncMeasureGuideActivity;
import com.calnoto.foreign.user.view.activity.ErosRegisterActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jobs.JobTest;

/** Registering: the profile entered, with the gender chosen, goes to the server with the account, which then signs in. */
public class RegisterJobTest extends JobTest {

    private ErosRegisterActivity fill(String email, String name) {
        ErosRegisterActivity screen = open(ErosRegisterActivity.newIntent(app, email, "pass1234"));
        ((EditText) screen.findViewById(R.id.usernameEt)).setText(name);
        screen.findViewById(R.id.birthdayEt).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May, giving 12 May 1990.
        date.updateDate(1990, 4, 12);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        return screen;
    }

    @Test
    public void registersTheAccountWithItsProfile() {
        ErosRegisterActivity screen = fill("dan@example.com", "Dan");
        screen.findViewById(R.id.heightEt).performClick();
        Dialog height = ShadowDialog.getLatestDialog();
        height.findViewById(R.id.confirmBtn).performClick();
        // The server's gender value of 1 is checked against this choice.
        screen.findViewById(R.id.manLy).performClick();
        screen.findViewById(R.id.registerBtn).performClick();

        Intent next = nextStarted(3000);
        assertEquals(ErosSyncMeasureGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pass1234", server.account("dan@example.com").get("password").getAsString());
        assertEquals(1, server.account("dan@example.com").get("gender").getAsInt());
        // Session keys on the server show that the new account was also signed in.
        assertFalse(server.sessionKeys("dan@example.com").isEmpty());
    }

    @Test
    public void noHeightRegistersNothing() {
        ErosRegisterActivity screen = fill("eve@example.com", "Eve");
        screen.findViewById(R.id.registerBtn).performClick();
        idle(1000);

        // Without a height, pressing register leads to no sign-up reaching the server.
        assertNull(server.account("eve@example.com"));
    }
}
