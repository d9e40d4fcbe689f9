package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;

import com.calnoto.foreign.wrist.dfu.ErosGardaTroActivity;
import com.calnoto.foreign.wrist.dfu.WristOTAService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;

import app.ble.WristService;
import broadcast.LocalBroadcast;
import jobs.JobTest;
import jobs.SignedIn;

/** The update screen downloads the firmware, asks the band into update mode (1012) and on its yes starts the DFU service. */
public class FirmwareUpdateJobTest extends JobTest {

    @Test
    public void downloadThenBandsYesStartsTheDfuOnTheOtaAddress() throws Exception {
        SignedIn.account(51L, 1);
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] zip = new byte[4096];
        files.createContext("/band-4.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        files.start();
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/band-4.zip";
            ActivityController<ErosGardaTroActivity> controller = Robolectric.buildActivity(ErosGardaTroActivity.class,
                    ErosGardaTroActivity.IntentBuilder.createIntent(app, "4", "C0:11:22:33:44:5F", "DfuTarg", url, false)).setup();

            Intent prepare = null;
            long end = System.currentTimeMillis() + 5000;
            while (prepare == null && System.currentTimeMillis() < end) {
                idle(50);
                Intent s;
                while ((s = shadowOf(app).getNextStartedService()) != null) {
                    if (WristService.class.getName().equals(s.getComponent().getClassName())
                            && s.getIntExtra("extra_wrist_cmd_type", 0) == 1012) {
                        prepare = s;
                    }
                }
            }
            assertNotNull("band asked into update mode", prepare);

            LocalBroadcast.getInstance(app).sendBroadcast(new Intent("action_cmd_state")
                    .putExtra("extra_cmd_state_type", 2).putExtra("extra_cmd_state_issuc", true)
                    .putExtra("extra_wrist_cmd_type", 1012));
            idle(100);
            Intent dfu = shadowOf(app).getNextStartedService();
            assertEquals(WristOTAService.class.getName(), dfu.getComponent().getClassName());
            assertEquals("C0:11:22:33:44:60", dfu.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"));
            controller.destroy();
        } finally {
            files.stop(0);
        }
    }

    /** Tapping the update's notification with the app closed: the main screen, then the update screen with the notification's extras. */
    @Test
    @SuppressWarnings("unchecked")
    public void notificationTapOpensTheUpdateScreenOverTheMainScreen() throws Exception {
        Method target = WristOTAService.class.getDeclaredMethod("getNotificationTarget");
        target.setAccessible(true);
        Class<Activity> tapped = (Class<Activity>) target.invoke(new WristOTAService());
        Activity trampoline = Robolectric.buildActivity(tapped, new Intent(app, tapped)
                .putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", "C0:11:22:33:44:60")).setup().get();

        Intent update = nextStarted(100);
        assertEquals(ErosGardaTroActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("C0:11:22:33:44:60", update.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"));
        assertEquals(ErosMainActivity.class.getName(), nextStarted(100).getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
    }
}
