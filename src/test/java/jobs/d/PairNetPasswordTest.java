/*
 * One test opens the pairing screen with old-pass, opens the change-password dialog, replaces the
 * text and confirms. The screen must then set result code 400 with the new password under
 * key_new_pass_word. The finally block stops the SmartLinkSenderImpl singleton whatever the
 * outcome.
 */
package jobs.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calnoto.foreign.wifidevice.result.WiFiModel;
import com.calnoto.foreign.wifidevice.view.ErosPairNetActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.smartlink.SmartLinkSenderImpl;
import jobs.JobTest;

/** While no scale answers, the password can be changed from the pairing screen: it goes back to the caller with code 400. */
public class PairNetPasswordTest extends JobTest {

    /**
     * Searches depth-first and returns the first view of the given type whose tag equals tag, or
     * the first of that type when tag is null. It returns null when nothing matches.
     */
    private static View find(View v, Class<?> type, Object tag) {
        if (type.isInstance(v) && (tag == null || tag.equals(v.getTag()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aChangedPasswordIsReturnedWithCode400() {
        WifiTestSupport.signedIn(73L, 70f);
        WiFiModel model = new WiFiModel();
        model.ssid = "HomeNet";
        model.password = "old-pass";
        ErosPairNetActivity screen = open(ErosPairNetActivity.createIntent(app, model));
        try {
            screen.findViewById(R.id.modifyPwdBtn).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog.getWindow().getDecorView();
            // The first EditText in the dialog is taken as the password field, and it must show
            // the current password before it is edited.
            EditText input = (EditText) find(root, EditText.class, null);
            assertEquals("old-pass", input.getText().toString());
            input.setText("new-pass");
            // The confirm button is found by its tag, the Integer 1. A tag of another type or
            // value would not be equal and would not match.
            find(root, android.widget.Button.class, 1).performClick();

            assertEquals(400, shadowOf(screen).getResultCode());
            assertEquals("new-pass", shadowOf(screen).getResultIntent().getStringExtra("key_new_pass_word"));
        } finally {
            SmartLinkSenderImpl.getInstance().stop();
        }
    }
}
