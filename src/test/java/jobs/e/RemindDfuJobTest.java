/*
 * Signs up, binds a simulated band reporting 0A02, and registers firmware 4 for it on the test
 * server. Clicking the update prompt's button must start the update screen with the band's update
 * address, the firmware URL and the version. The version check must be the last server request,
 * and the prompt must finish.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calnoto.foreign.wrist.dfu.ErosGardaTroActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosRemindDFUActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;
import jobs.c.Server;

/** The update prompt: its button asks the server for newer firmware and opens the update on the band's DFU address. */
public class RemindDfuJobTest extends JobTest {

    @Test
    public void buttonChecksTheServerAndOpensTheUpdateOnTheDfuAddress() {
        Server.signUp("dfu@example.com");
        new StandInBand(app, "C0:11:22:33:44:5F", 0).bindOnTheBindScreen(server, "0A02");
        // Drains the screens started while binding, so the next started intent comes from the
        // button.
        while (nextStarted(100) != null) {
            // the screens the bind screen opened
        }
        server.addWristbandFirmware("Yolanda", "0A02", 4, 40, "http://127.0.0.1/band-4.zip", "New firmware");

        ErosRemindDFUActivity screen = open(ErosRemindDFUActivity.Companion.createIntent(app, "Update?", "Go"));
        screen.findViewById(R.id.dfu_btn).performClick();

        Intent update = nextStarted(5000);
        assertEquals(ErosGardaTroActivity.class.getName(), update.getComponent().getClassName());
        // The expected address differs from the bound band's only in its last byte, one higher: 5F
        // becomes 60.
        assertEquals("C0:11:22:33:44:60", update.getStringExtra("extra_cur_update_mac"));
        assertEquals("http://127.0.0.1/band-4.zip", update.getStringExtra("extra_update_download_url"));
        assertEquals("4", update.getStringExtra("extra_cur_update_version"));
        // Only the last request path is checked; on failure all paths are printed.
        assertTrue(server.requestPaths().toString(), server.requestPaths().get(server.requestPaths().size() - 1).endsWith("wristbands/check_wristband_version.json"));
        assertTrue(screen.isFinishing());
    }
}
