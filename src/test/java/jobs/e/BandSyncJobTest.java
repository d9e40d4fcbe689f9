package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.domain.wrist.WristDataInfo;
import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import app.comm.WristCommandSender;
import app.comm.WristDataDecoder;
import app.comm.WristReceiveManager;
import com.dravanex.wrist.model.WristBleUser;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.user2.UserSession;
import broadcast.LocalBroadcast;
import app.wrist.repository.WristDataRepository;
import jobs.JobTest;
import jobs.c.Server;
import prefs.PreferenceHelper;

/** After binding, the band's past days reach the phone and the server by themselves; a new phone gets them back from the server. */
public class BandSyncJobTest extends JobTest {
    private static final String EMAIL = "band-sync@example.com";

    @Test
    public void theBandsPastDaysReachThePhoneAndTheServerAndANewPhone() {
        Server.signUp(EMAIL);
        String userId = String.valueOf(UserSession.INSTANCE.currentUser().getUserId());
        // The band's status, asked for with each sync, is asked under the sync's own type.
        List<Integer> asked = new ArrayList<>();
        BroadcastReceiver states = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent state) {
                if (state.getIntExtra("extra_cmd_state_type", 0) == 1 && state.getIntExtra("extra_cmd_group_index", 0) == 11) {
                    asked.add(state.getIntExtra("extra_wrist_cmd_type", 0));
                }
            }
        };
        LocalBroadcast.getInstance(app).registerReceiver(states, new IntentFilter("action_cmd_state"));
        StandInBand band = new StandInBand(app, "C1:22:33:44:55:88", 3);
        band.bindOnTheBindScreen(server, "0001");
        ActivityController<ErosMainActivity> main = Robolectric.buildActivity(ErosMainActivity.class, nextStarted(500)).setup();
        try {
            // Until the server holds the past days and the phone has taken in the server's answers.
            assertTrue(band.runUntil(() -> serverDays().keySet().containsAll(Arrays.asList(1L, 2L, 3L))
                    && WristDataRepository.INSTANCE.findUnsyncedByUserId(userId).isEmpty(), 10000));
        } finally {
            main.destroy();
            band.close();
            LocalBroadcast.getInstance(app).unregisterReceiver(states);
        }
        assertTrue(band.got(0x09, 0x01));
        assertTrue(asked.toString(), asked.contains(1006));
        Map<Long, WristDataInfo> days = new HashMap<>();
        for (WristDataInfo day : WristDataRepository.INSTANCE.findAllByUserId(userId)) {
            days.put(daysAgo(day.getDayTimeStamp()), day);
        }
        for (long k = 1; k <= 3; k++) {
            assertEquals(1000 * k, (long) days.get(k).getWalkStep());
            assertEquals(1000 * k, serverDays().get(k).get("walk_step").getAsLong());
            assertEquals(400 + k, days.get(k).getLightSleepTime() + days.get(k).getDeepSleepTime());
            assertEquals(60 + k, (long) days.get(k).getRestHeartRate());
            assertEquals("300,66;720,80", days.get(k).getHeartRateRecord());
        }

        // A new phone: nothing stored; the main screen gets the days from the server, with the server's row ids.
        forgetBandDays();
        PreferenceHelper.getInstance().getEditor().remove("key_history_begin_time" + userId)
                .remove("key_history_end_time" + userId).commit();
        main = Robolectric.buildActivity(ErosMainActivity.class, new Intent(app, ErosMainActivity.class)).setup();
        idle(1500);
        List<WristDataInfo> restored = WristDataRepository.INSTANCE.findAllByUserId(userId);
        main.destroy();
        assertEquals(serverDays().size(), restored.size());
        for (WristDataInfo day : restored) {
            long k = daysAgo(day.getDayTimeStamp());
            assertEquals(serverDays().get(k).get("server_row_id").getAsLong(), (long) day.getServerRowId());
        }
    }

    private static long daysAgo(long dayStart) {
        return Math.round((DateUtils.getStartOfDay(new Date()) - dayStart) / 86_400_000.0);
    }

    /** The server's records of the band's days, by how many days ago each was. */
    private Map<Long, JsonObject> serverDays() {
        Map<Long, JsonObject> days = new HashMap<>();
        for (JsonObject record : server.wristbandRecords(EMAIL)) {
            days.put(daysAgo(record.get("day_time_stamp").getAsLong() * 1000), record);
        }
        return days;
    }

    @Test
    public void aReplyToACommandThatWantsNoneMovesTheQueueOnOnce() {
        List<byte[]> written = new ArrayList<>();
        WristCommandSender sender = new WristCommandSender(app, (data, uuid, withResponse) -> written.add(data));
        WristReceiveManager receiver = new WristReceiveManager(app, sender, new WristDataDecoder(new WristBleUser()));
        sender.hangUpPhone2();
        sender.fetchSupportFunction();
        sender.fetchWristMac2();
        // The band answers the hang-up, which wants no answer: the support request goes out, and
        // waits for its own answer past the hang-up's half second.
        receiver.onReceive(new byte[]{0x06, 0x03, 0x00});
        assertEquals(2, written.size());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(2, written.size());
    }
}
