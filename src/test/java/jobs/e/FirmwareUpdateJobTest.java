package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;

import com.calnoto.foreign.wrist.dfu.ErosGardaTroActivity;
import com.calnoto.foreign.wrist.dfu.WristOTAService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;

import jobs.JobTest;
import jobs.c.Server;

/** The update screen downloads the firmware, asks the connected band into update mode (1012) and on its yes starts the DFU service. */
public class FirmwareUpdateJobTest extends JobTest {

    @Test
    public void downloadThenBandsYesStartsTheDfuOnTheOtaAddress() throws Exception {
        Server.signUp("update@example.com");
        StandInBand band = new StandInBand(app, "C0:11:22:33:44:5F", 0);
        band.bindOnTheBindScreen(server, "0001");
        ActivityController<ErosMainActivity> main = Robolectric.buildActivity(ErosMainActivity.class, nextStarted(500)).setup();
        // Port 0 lets the system pick a free port, which is then read back through getAddress to
        // build the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The body is 4096 zero bytes; the test only checks that it arrives as a file, not what it
        // contains.
        byte[] zip = new byte[4096];
        files.createContext("/band-4.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        files.start();
        try {
            assertTrue("band connected and synced", band.runUntil(() -> band.got(0x08, 0x02, 0x00), 5000));
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/band-4.zip";
            ActivityController<ErosGardaTroActivity> controller = Robolectric.buildActivity(ErosGardaTroActivity.class,
                    ErosGardaTroActivity.IntentBuilder.createIntent(app, "4", band.mac, "DfuTarg", url, false)).setup();

            // The update screen first downloads the file, then asks the band; the OTA service
            // start shows both steps got through.
            assertTrue("DFU started", band.runUntil(() -> dfu(band) != null, 5000));
            // The band was asked into update mode (1012: start OTA) and said yes.
            assertTrue(band.got(0xcd, 0x05, 0xaa, 0x55, 0x55, 0xaa));
            // The DFU address is the band's MAC C0:11:22:33:44:5F with its last byte raised by one
            // (0x5F + 1 = 0x60), not the address the band was bound with.
            assertEquals("C0:11:22:33:44:60", dfu(band).getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"));
            assertTrue(new File(dfu(band).getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH")).isFile());
            controller.destroy();
        } finally {
            files.stop(0);
            main.destroy();
            band.close();
        }
    }

    /**
     * Returns the first recorded intent aimed at the OTA service, or null while none has started,
     * so the wait above can poll it.
     */
    private static Intent dfu(StandInBand band) {
        for (Intent started : band.started) {
            if (WristOTAService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** Tapping the update's notification with the app closed: the main screen, then the update screen with the notification's extras. */
    @Test
    @SuppressWarnings("unchecked")
    public void notificationTapOpensTheUpdateScreenOverTheMainScreen() throws Exception {
        Method target = WristOTAService.class.getDeclaredMethod("getNotificationTarget");
        target.setAccessible(true);
        // The notification target is a private method, so it is made accessible and called on a
        // fresh service instance to get the activity class a tap opens.
        Class<Activity> tapped = (Class<Activity>) target.invoke(new WristOTAService());
        Activity trampoline = Robolectric.buildActivity(tapped, new Intent(app, tapped)
                .putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", "C0:11:22:33:44:60")).setup().get();

        // The tapped activity starts the update screen with the address extra passed on, also
        // starts the main screen, and finishes itself.
        Intent update = nextStarted(100);
        assertEquals(ErosGardaTroActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("C0:11:22:33:44:60", update.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"));
        assertEquals(ErosMainActivity.class.getName(), nextStarted(100).getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
    }
}
