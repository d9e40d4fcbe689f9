package jobs.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;

import app.click.EighthMeasureFragment;
import app.devicesync2.MeasuredDataRepository;
import app.user2.UserSession;
import jobs.JobTest;
import ma.MeasureHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Measurements kept in step with the server: a weighing taken offline goes up later. */
public class MeasuredDataSyncJobTest extends JobTest {

    private static final String MAC = "C4:00:00:00:00:62";

    @Test
    public void offlineWeighingIsUploadedAndKeptWithItsServerId() {
        EighthMeasureFragment tab = Server.signUpBindAndOpenTab("syn@example.com", MAC);
        long userId = UserSession.INSTANCE.currentUser().getUserId();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        // Offline, the bound scale is still found and connected; its weighing is kept here only.
        Server.scaleFound(tab, MAC, 1);
        idle(500);
        Server.notify(Server.scaleConnected(MAC), Server.weighing(684));
        idle(1500);
        assertTrue(MeasuredDataRepository.INSTANCE.getOfflineData().stream().anyMatch(m -> Math.abs(m.getWeight() - 68.4f) < 0.01f));
        assertTrue(server.measurements("syn@example.com").isEmpty());

        // Online again, the request screen's confirm starts the sync.
        shadowOf(cm).setActiveNetworkInfo(online);
        MeasureHelper.syncMeasurements(app, userId);
        idle(2000);

        assertTrue(server.measurements("syn@example.com").stream()
                .anyMatch(j -> Math.abs(j.get("weight").getAsFloat() - 68.4f) < 0.01f));
        assertEquals(0, MeasuredDataRepository.INSTANCE.getOfflineData().size());
        assertTrue(MeasuredDataRepository.INSTANCE.listAllByUser(userId).stream()
                .anyMatch(r -> r.getServerId() != 0L && Math.abs(r.getWeight() - 68.4f) < 0.01f));
    }
}
