/*
 * Hands the band data receiver a history broadcast holding two days and checks what it stores for
 * user 7 and what it tells its handler. One day is before today and one is an hour after today's
 * start. Only the earlier day is expected in the database, with its step count and with the
 * trailing separator dropped from its sport record. Message 101 must reach the handler.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.domain.wrist.WristDataInfo;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.wrist.model.response.WristHealthData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.user2.UserSession;
import app.wrist.WristDataReceiver;
import app.wrist.repository.WristDataRepository;
import database.DbHelper;
import jobs.JobTest;
import scale.model.BodyRecord;

/** The band's history: days before today are stored with their records trimmed; today waits for live data. */
public class WristDataReceiverJobTest extends JobTest {

    @Test
    public void historyBeforeTodayIsStoredAndTheScreenToldToRefresh() {
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);
        // The band is stored under the same user id as the session, 7, before any data arrives.
        BodyRecord band = new BodyRecord();
        band.setMac("C0:11:22:33:44:55");
        band.setUserId(7L);
        band.setDeviceType(1);
        band.setUploadStatus(0);
        DbHelper.INSTANCE.getDaoSession().getTorraVelDeviceDao().insert(band);
        List<Integer> told = new ArrayList<>();
        // Records the what of every message posted to it, so the test can check which notices the
        // receiver sent.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                told.add(msg.what);
            }
        };

        long today = DateUtils.getStartOfDay(new Date());
        WristHealthData yesterday = new WristHealthData();
        // yesterday starts 86,400,000 ms (one day) before today's start, while thisMorning,
        // 3,600,000 ms (one hour) after it, belongs to today and must not be stored.
        yesterday.setTimestamp(today - 24 * 3600 * 1000L);
        yesterday.setWalk_step(1234);
        yesterday.setSport_record("10,20;30,40;");
        WristHealthData thisMorning = new WristHealthData();
        thisMorning.setTimestamp(today + 3600 * 1000L);
        thisMorning.setWalk_step(99);
        ArrayList<WristHealthData> days = new ArrayList<>();
        days.add(yesterday);
        days.add(thisMorning);

        // onReceive is called directly, with no broadcast sent. Command type 1006 carries the
        // decoded days as a parcelable list under extra_decode_data.
        new WristDataReceiver(handler).onReceive(app, new Intent()
                .putExtra("extra_wrist_cmd_type", 1006)
                .putParcelableArrayListExtra("extra_decode_data", days));
        idle(100);

        List<WristDataInfo> stored = WristDataRepository.INSTANCE.findAllByUserId("7");
        assertEquals(1, stored.size());
        assertEquals(today - 24 * 3600 * 1000L, (long) stored.get(0).getDayTimeStamp());
        assertEquals(1234, (int) stored.get(0).getWalkStep());
        assertEquals("10,20;30,40", stored.get(0).getSportRecord());
        assertTrue(told.contains(101));
    }
}
