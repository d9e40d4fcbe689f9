/*
 * Signs up through the app's client and opens the delete-account screen. It presses delete, then
 * the confirmation dialog's second button. The server must then have no account for that email,
 * and a fresh login with the same credentials must not return the success status.
 */
package jobs.b;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.ViewGroup;

import com.calnoto.foreign.system.view.activity.ErosDeleteAccountActivity;
import com.dravanex.calnoto.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.crypto.PasswordEncryptor;
import app.network.ApiClient;
import app.network.RequestParams;
import contract.AccountApi;
import jobs.JobTest;

/** Settings' "delete account": confirming deletes the account at the server, which then refuses its login. */
public class DeleteAccountJobTest extends JobTest {

    @Test
    public void theDeletedAccountCanNoLongerSignIn() {
        Accounts.signUp("dan@example.com", "secret12");
        ErosDeleteAccountActivity screen = open(ErosDeleteAccountActivity.ActivityStarter.createIntent(app));

        screen.findViewById(R.id.delete_account).performClick();
        // The click opens a dialog, and getLatestDialog returns that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second button (tag 1) is "delete".
        ((ViewGroup) dialog.findViewById(R.id.dialog_btn_bar)).findViewWithTag(1).performClick();
        idle(1500);

        assertNull(server.account("dan@example.com"));
        RequestParams params = new RequestParams();
        params.putString("email", "dan@example.com");
        params.putString("password", PasswordEncryptor.encrypt("secret12"));
        params.putInt("secure_flag", 1);
        JsonObject reply = ApiClient.getInstance().post2(AccountApi.LOGIN, params);
        // Any status code other than the one this test treats as a successful login passes.
        assertNotEquals("20000", reply.get("status_code").getAsString());
    }
}
