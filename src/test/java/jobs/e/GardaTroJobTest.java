package jobs.e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnoto.foreign.wrist.dfu.ErosGardaTroActivity;
import com.calnoto.foreign.wrist.dfu.WristOTAService;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import app.user2.UserSession;
import com.calnoto.foreign.user.model.UserModel;
import jobs.JobTest;

/** The firmware update: the package is downloaded from the server, then the band is flashed through the DFU service. */
public class GardaTroJobTest extends JobTest {

    @Test
    public void downloadsThePackageAndStartsTheDfuOnTheBand() throws Exception {
        byte[] firmware = new byte[20000];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i * 31);
        }
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);
        String url = server.putFile("files/band-4.zip", firmware);

        ErosGardaTroActivity screen = open(ErosGardaTroActivity.IntentBuilder.createIntent(
                app, "4", "C0:11:22:33:44:60", "DfuTarg", url, true));

        Intent dfu = null;
        long end = System.currentTimeMillis() + 5000;
        while (dfu == null && System.currentTimeMillis() < end) {
            idle(50);
            dfu = shadowOf(app).getNextStartedService();
        }
        assertNotNull("no DFU service started", dfu);
        assertEquals(WristOTAService.class.getName(), dfu.getComponent().getClassName());
        assertEquals("C0:11:22:33:44:60", dfu.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"));
        String path = dfu.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH");
        assertArrayEquals(firmware, Files.readAllBytes(new File(path).toPath()));
        assertEquals(100, ((android.widget.ProgressBar) screen.findViewById(com.dravanex.calnoto.R.id.progressBar)).getProgress());
    }
}
