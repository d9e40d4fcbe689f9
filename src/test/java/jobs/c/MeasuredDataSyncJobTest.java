package jobs.c;

import com.calnoto.foreign.measure.model.MeasuredDataModel;

import org.junit.Test;

import java.util.Collections;

import app.devicesync2.MeasuredDataRepository;
import app.user2.UserSession;
import jobs.JobTest;
import ma.MeasureHelper;
import scale.model.MeasureRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sync the request screen's confirm starts: a weighing taken offline goes up and comes back with its server id. */
public class MeasuredDataSyncJobTest extends JobTest {

    @Test
    public void offlineWeighingIsUploadedAndKeptWithItsServerId() {
        Server.signUp("syn@example.com");
        long userId = UserSession.INSTANCE.currentUser().getUserId();
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(userId);
        m.setTimeStamp(1_700_000_000_000L);
        m.setWeight(68.4f);
        m.setScaleName("Scale");
        m.setInternalModel("0001");
        m.setMac("C4:00:00:00:00:62");
        MeasureRecord offline = m.toRecord();
        offline.setOnlineType(1);
        MeasuredDataRepository.INSTANCE.saveAll(Collections.singletonList(offline));

        MeasureHelper.syncMeasurements(app, userId);
        idle(2000);

        assertTrue(server.measurements("syn@example.com").stream()
                .anyMatch(j -> Math.abs(j.get("weight").getAsFloat() - 68.4f) < 0.01f));
        assertEquals(0, MeasuredDataRepository.INSTANCE.getOfflineData().size());
        assertTrue(MeasuredDataRepository.INSTANCE.listAllByUser(userId).stream()
                .anyMatch(r -> r.getServerId() != 0L && Math.abs(r.getWeight() - 68.4f) < 0.01f));
    }
}
