/*
 * Covers two receivers of the main screen, with a band row for account 43 inserted before each
 * test. A disconnect state for an unknown address yields no refresh broadcast. The same state for
 * the stored address yields refreshes whose connection flag is false, never true. A wrist state of
 * 10 for the stored address starts the update prompt the first time, and the identical broadcast
 * sent again starts nothing. Each test keeps its controller in a field so the After method can
 * reach it.
 */
package jobs.e;

import jobs.SignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosRemindDFUActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import broadcast.LocalBroadcast;
import database.DbHelper;
import jobs.JobTest;
import scale.model.BodyRecord;

/** The main screen's band receivers: a dropped link tells the screens; a band in update mode opens the update prompt once. */
public class MainScreenBandReceiversJobTest extends JobTest {
    /**
     * Incoming state broadcasts are matched against this address.
     */
    private static final String MAC = "C0:11:22:33:44:55";
    private ActivityController<ErosMainActivity> main;

    @Before
    public void boundBand() {
        SignedIn.account(43L, 1);
        // The row belongs to user 43, the account just signed in; it is inserted before any test
        // builds the main screen.
        BodyRecord band = new BodyRecord();
        band.setMac(MAC);
        band.setUserId(43L);
        band.setDeviceType(1);
        band.setUploadStatus(0);
        DbHelper.INSTANCE.getDaoSession().getTorraVelDeviceDao().insert(band);
    }

    /** Destroyed after each test so its receivers leave the shared broadcast manager. */
    @After
    public void closeMain() {
        // Null when a test failed before building the screen.
        if (main != null) {
            main.destroy();
        }
    }

    @Test
    public void aDroppedLinkOfTheBoundBandIsReported() {
        main = Robolectric.buildActivity(ErosMainActivity.class, new Intent(app, ErosMainActivity.class)).setup();
        // Collects each refresh's connection flag; a missing extra records true, so it also fails
        // the check below.
        List<Boolean> refreshed = new ArrayList<>();
        LocalBroadcast.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.add(intent.getBooleanExtra("key_is_connect", true));
            }
        }, new IntentFilter("broadcast_refresh"));

        // State 0 for an address other than the stored one must be ignored.
        LocalBroadcast.getInstance(app).sendBroadcast(new Intent("action_ble_state")
                .putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", "C0:99:99:99:99:99").putExtra("extra_ble_state", 0));
        idle(100);
        assertEquals(List.of(), refreshed);

        LocalBroadcast.getInstance(app).sendBroadcast(new Intent("action_ble_state")
                .putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", MAC).putExtra("extra_ble_state", 0));
        idle(100);
        // Requires at least one false and no true; more than one refresh is allowed, and the list
        // is printed on failure.
        assertTrue(refreshed.toString(), refreshed.contains(false) && !refreshed.contains(true));
    }

    @Test
    public void aBandInUpdateModeOpensTheUpdatePromptOnce() {
        main = Robolectric.buildActivity(ErosMainActivity.class, new Intent(app, ErosMainActivity.class)).setup();
        // Drains what the main screen started during setup, so the next started intent can only
        // come from the broadcast.
        while (nextStarted(100) != null) {
            // screens the main screen opened itself
        }
        Intent dfu = new Intent("action_wrist_state")
                .putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", MAC).putExtra("extra_wrist_state", 10);
        LocalBroadcast.getInstance(app).sendBroadcast(dfu);
        Intent prompt = nextStarted(500);
        assertEquals(ErosRemindDFUActivity.class.getName(), prompt.getComponent().getClassName());

        LocalBroadcast.getInstance(app).sendBroadcast(dfu);
        // Nothing may start within 200 ms of the repeated broadcast.
        assertNull(nextStarted(200));
    }
}
