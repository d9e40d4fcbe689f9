package jobs.a;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoto.foreign.base.dialog.ErosGlobalDialogActivity;
import com.calnoto.foreign.user.view.activity.ErosUserRegisterActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A request that fails on the network opens the app's network dialog (app.base3.LoadingSubscriber). */
public class NetworkErrorDialogTest extends JobTest {

    @Test
    public void registerOfflineOpensTheNetworkDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The port is kept so the finally block restarts the server on the same one. Later tests
        // still reach it at the same base URL, even when an assertion fails.
        int port = server.port();
        server.stop();

        try {
            ErosUserRegisterActivity register = open(new Intent(app, ErosUserRegisterActivity.class));
            ((EditText) register.findViewById(R.id.emailEt)).setText("new@example.com");
            ((EditText) register.findViewById(R.id.passwordEt)).setText("pass1234");
            ((EditText) register.findViewById(R.id.surePwdEt)).setText("pass1234");
            register.findViewById(R.id.nextBtn).performClick();

            Intent next = nextStarted(3000);
            assertEquals(ErosGlobalDialogActivity.class.getName(), next.getComponent().getClassName());
            ErosGlobalDialogActivity dialog = open(next);
            TextView content = dialog.findViewById(R.id.contentTv);
            assertEquals(app.getString(R.string.network_disconneted), content.getText().toString());
            // The button held as "sure" is found by the cancelBtn id; clicking it must finish the
            // dialog.
            Button sure = dialog.findViewById(R.id.cancelBtn);
            sure.performClick();
            assertTrue(dialog.isFinishing());
        } finally {
            server.start(port);
        }
    }
}
