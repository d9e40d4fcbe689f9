package jobs.c;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.history.view.ErosNewHistoryActivity;
import com.calnoto.foreign.measure.model.MeasuredDataModel;

import org.junit.Test;
import ble.BleCase;
import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import app.user2.UserSession;
import sync.SyncStateUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.devicesync2.MeasuredDataRepository;
import jobs.JobTest;
import prefs.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The history screen's share button: the chosen weighings, a scale's and one entered by hand, written as a CSV file, a header and a row each. */
public class CsvExportJobTest extends JobTest {

    private static MeasuredDataModel model(long userId, long timeStamp, float weight) {
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(userId);
        m.setTimeStamp(timeStamp);
        m.setWeight(weight);
        m.setScaleName("QN-Scale");
        m.setInternalModel("0001");
        m.setMac("C4:00:00:00:00:61");
        m.setBirthday(DateUtils.stringToDate("1990-05-01"));
        return m;
    }

    @Test
    public void shareWritesAHeaderAndARowPerChosenWeighing() throws Exception {
        Server.signUp("csv@example.com");
        SyncStateUtils.instance.setSyncState(new connection.ConnectionChecker().getMainUser().getServerId(), true, 0);
        long userId = UserSession.INSTANCE.currentUser().getUserId();
        // Weights in kilograms (the unit setting; pounds when nothing is saved).
        PreferenceStore.DefaultPreferences.put("unit_weight", 1, 0L, 1);
        // The server's catalogue knows the scale's model.
        com.google.gson.JsonObject scaleModel = Server.catalogueModel("QN-Scale", "0001", 1, 0);
        scaleModel.addProperty("scale_type", 0);
        server.putDeviceModel(scaleModel);
        // The scale was bound before (the bind screen does this).
        TorraVelDeviceModel bound = new TorraVelDeviceModel();
        bound.mac = "C4:00:00:00:00:61";
        bound.scaleName = "QN-Scale";
        bound.internalModel = "0001";
        bound.scaleType = 0;
        bound.userId = userId;
        new BleCase().bindDevice(bound, true).toBlocking().subscribe();
        // The measuring tab shows a measurement of it: NewMeasurePresenter.refresh fetches the model,
        // which the app asks the server for and stores.
        new BleCase().fetchDeviceInfo("QN-Scale", "0001", false).toBlocking().single();
        long day = DateUtils.stringToDate("2024-04-02").getTime();
        // The later one was entered by hand (ManualInputPresenter's record), of a model the catalogue lacks.
        MeasuredDataModel manual = model(userId, day + 20 * 3_600_000L, 69.8f);
        manual.setScaleName("MANUALINPUT");
        manual.setScaleType(-1);
        manual.setInternalModel("0000");
        MeasuredDataRepository.INSTANCE.saveAll(Arrays.asList(
                model(userId, day + 8 * 3_600_000L, 70.2f).toRecord(), manual.toRecord()));

        ActivityController<ErosNewHistoryActivity> controller = Robolectric.buildActivity(ErosNewHistoryActivity.class,
                ErosNewHistoryActivity.Companion.newDateIntent(app, "2024-04-02", userId, false)).setup();
        ErosNewHistoryActivity screen = controller.get();
        idle(200);
        // "All data" of the title bar's menu: the user's weighings chosen.
        screen.setSelectedList(screen.getCsvPresenter().getAllData(userId));
        screen.shareImage.performClick();
        idle(1500);

        File dir = new File(app.getCacheDir(), "csv");
        List<File> files = new java.util.ArrayList<>();
        Files.walk(dir.toPath()).filter(p -> p.toString().endsWith(".csv")).forEach(p -> files.add(p.toFile()));
        assertEquals(1, files.size());
        List<String> lines = Files.readAllLines(files.get(0).toPath(), StandardCharsets.UTF_8);
        controller.destroy();
        assertEquals(lines.toString(), 3, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains(app.getString(com.dravanex.calnoto.R.string.weight)));
        // Newest first, as the history lists them.
        assertTrue(lines.get(1), lines.get(1).contains("69.8"));
        assertTrue(lines.get(2), lines.get(2).contains("70.2"));
    }
}
