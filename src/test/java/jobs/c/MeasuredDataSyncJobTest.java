package jobs.c;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.history.view.ErosNewHistoryActivity;
import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Collections;

import app.click.EighthMeasureFragment;
import app.devicesync2.MeasuredDataRepository;
import app.measure.mapper.MeasuredDataMapper;
import app.network.ApiClient;
import app.network.RequestParams;
import app.user2.UserSession;
import jobs.JobTest;
import ma.MeasureHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Measurements kept in step with the server: a weighing taken offline goes up later; a second phone brings the account's down. */
public class MeasuredDataSyncJobTest extends JobTest {

    private static final String MAC = "C4:00:00:00:00:62";

    @Test
    public void offlineWeighingIsUploadedAndKeptWithItsServerId() throws Exception {
        EighthMeasureFragment tab = Server.signUpBindAndOpenTab("syn@example.com", MAC);
        long userId = UserSession.INSTANCE.currentUser().getUserId();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        int port = server.port();
        server.stop();

        // Offline, the bound scale is still found and connected; its weighing is kept here only.
        Server.scaleFound(tab, MAC, 1);
        idle(500);
        Server.notify(Server.scaleConnected(MAC), Server.weighing(684));
        idle(1500);
        assertTrue(MeasuredDataRepository.INSTANCE.getOfflineData().stream().anyMatch(m -> Math.abs(m.getWeight() - 68.4f) < 0.01f));
        assertTrue(server.measurements("syn@example.com").isEmpty());

        // Online again, the request screen's confirm starts the sync.
        server.start(port);
        shadowOf(cm).setActiveNetworkInfo(online);
        MeasureHelper.syncMeasurements(app, userId);
        idle(2000);

        assertTrue(server.measurements("syn@example.com").stream()
                .anyMatch(j -> Math.abs(j.get("weight").getAsFloat() - 68.4f) < 0.01f));
        assertEquals(0, MeasuredDataRepository.INSTANCE.getOfflineData().size());
        assertTrue(MeasuredDataRepository.INSTANCE.listAllByUser(userId).stream()
                .anyMatch(r -> r.getServerId() != 0L && Math.abs(r.getWeight() - 68.4f) < 0.01f));
    }

    @Test
    public void aSecondPhoneShowsTheAccountsHistoryOnceItsMainScreenStarts() {
        Server.signUp("two@example.com");
        long userId = UserSession.INSTANCE.currentUser().getUserId();
        // The first phone uploaded a weighing of 12 March (its synchronize call); this phone holds none.
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(userId);
        m.setTimeStamp(DateUtils.stringToDate("2024-03-12").getTime() + 8 * 3_600_000L);
        m.setWeight(68.4f);
        m.setScaleName("QN-Scale");
        m.setInternalModel("0000");
        m.setBirthday(DateUtils.stringToDate("1990-05-01"));
        RequestParams params = new RequestParams();
        params.putString("measurements", new Gson().toJson(Collections.singletonList(new MeasuredDataMapper().toMap(m))));
        params.putLong("user_id", userId);
        ApiClient.getInstance().post2(MeasuredDataRepository.INSTANCE.synchronizeUrl(), params);

        // Android hands the connectivity state to a receiver as it registers (a sticky broadcast).
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ErosMainActivity main = open(ErosMainActivity.createIntent(app));
        idle(2000);

        // The measuring tab, open while the records came down, shows the last weighing; so does the history of its day.
        EighthMeasureFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EighthMeasureFragment) tab = (EighthMeasureFragment) f;
        }
        assertEquals(68.4f, tab.getCurReportData().getMd().getWeight(), 0.01f);
        ErosNewHistoryActivity history = open(ErosNewHistoryActivity.Companion.newDateIntent(app, "2024-03-12", userId, false));
        idle(200);
        assertTrue(history.getAdapter().getItems().stream().anyMatch(row -> row instanceof MeasuredDataModel
                && Math.abs(((MeasuredDataModel) row).getWeight() - 68.4f) < 0.01f));
    }
}
