package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.user.view.activity.ErosUserEditActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jobs.JobTest;
import prefs.PreferenceStore;

/** Adding a user: name, birthday and height entered, the user is kept and the main screen returns. */
public class UserEditJobTest extends JobTest {

    private ErosUserEditActivity newUser(String name) {
        Accounts.signUp(name.toLowerCase() + "@example.com", "secret12");
        ErosUserEditActivity screen = open(ErosUserEditActivity.createIntent(app, 1));
        ((EditText) screen.findViewById(R.id.nameEt)).setText(name);
        screen.findViewById(R.id.ageTv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1985, 2, 3);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        return screen;
    }

    @Test
    public void aNewUserIsSavedAndTheMainScreenOpens() {
        ErosUserEditActivity screen = newUser("Fay");
        screen.findViewById(R.id.heightTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        screen.findViewById(R.id.confirmBtn).performClick();

        Intent next = nextStarted(3000);
        assertEquals(ErosMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("inch", PreferenceStore.INSTANCE.getString("unit_height", ""));
    }

    @Test
    public void withoutAHeightNothingIsSaved() {
        ErosUserEditActivity screen = newUser("Gus");
        screen.findViewById(R.id.confirmBtn).performClick();

        assertNull(nextStarted(1000));
    }
}
