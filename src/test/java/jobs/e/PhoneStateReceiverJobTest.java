package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.calnoto.foreign.wrist.receiver.PhoneStateReceiver;
import com.dravanex.wrist.model.WristCallPhone;

import org.junit.Test;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import app.event.MainHandlerHolder;
import jobs.JobTest;
import prefs.PreferenceHelper;

/** A ringing phone is passed on to the band (command 2003) only while call alerts are on. */
public class PhoneStateReceiverJobTest extends JobTest {

    @Test
    public void ringingIsForwardedOnlyWithCallAlertsOn() {
        List<Message> forwarded = new ArrayList<>();
        MainHandlerHolder.INSTANCE.updateHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                forwarded.add(Message.obtain(msg));
            }
        });
        Intent ringing = new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100");

        app.sendBroadcast(ringing);
        idle(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(forwarded.isEmpty());

        PreferenceHelper.getInstance().getEditor().putBoolean("key_call_phone_status", true).commit();
        app.sendBroadcast(ringing);
        idle(100);
        // The call goes to the band after the stored spacing (3 ms by default).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(1, forwarded.size());
        assertEquals(2003, forwarded.get(0).what);
        assertEquals("5550100", ((WristCallPhone) forwarded.get(0).obj).getUserPhone());
    }
}
