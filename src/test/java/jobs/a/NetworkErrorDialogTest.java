package jobs.a;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.calnoto.foreign.base.dialog.ErosGlobalDialogActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.UnknownHostException;

import app.base3.LoadingSubscriber;
import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A request that fails on the network opens the app's network dialog (app.base3.LoadingSubscriber). */
public class NetworkErrorDialogTest extends JobTest {

    @Test
    public void unreachableServerOpensTheNetworkDialog() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingSubscriber<String> subscriber = new LoadingSubscriber<String>(screen) {
        };
        subscriber.onError(new UnknownHostException("no such host"));

        Intent next = shadowStarted(screen);
        assertEquals(ErosGlobalDialogActivity.class.getName(), next.getComponent().getClassName());

        ErosGlobalDialogActivity dialog = open(next);
        TextView content = dialog.findViewById(R.id.contentTv);
        assertEquals(app.getString(R.string.network_bad), content.getText().toString());
        Button sure = dialog.findViewById(R.id.cancelBtn);
        sure.performClick();
        assertTrue(dialog.isFinishing());
    }

    private static Intent shadowStarted(Activity screen) {
        return org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
    }
}
