package jobs.c;


import org.junit.Test;

import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import androidx.recyclerview.widget.RecyclerView;
import com.calnoto.foreign.measure.widget.dialog.StorageDataDispatchDialog;
import com.dravanex.calnoto.R;
import org.robolectric.shadows.ShadowDialog;
import ble.scale.decoder.ScaleDecoderImpl;

import app.click.EighthMeasureFragment;
import app.devicesync2.MeasuredDataRepository;
import app.user2.UserSession;
import ble.scale.decoder.ScaleCallback;
import ble.scale.decoder.YolandaDecoder;
import broadcast.MeasureBroadcaster;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.ScaleMeasuredBean;
import jobs.JobTest;
import protocol.CommandBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Weighing on a bound Bluetooth scale: the scale's frames decoded, the measurement kept, uploaded and shown in the measuring tab. */
public class ScaleMeasureJobTest extends JobTest {

    private static final String MAC = "C4:7F:11:22:33:44";

    @Test
    public void scaleFramesBecomeAMeasurementKeptUploadedAndShown() {
        EighthMeasureFragment tab = Server.signUpBindAndOpenTab("scale@example.com", MAC);
        BleScale scale = new BleScale();
        scale.setMac(MAC);
        YolandaDecoder decoder = new YolandaDecoder(scale, Server.scaleUser(), scaleService());
        UUID uuid = UUID.randomUUID();
        decoder.decode(uuid, CommandBuilder.buildCommand(18, 1, 0, 0, 0, 0, 0, 0));
        decoder.decode(uuid, CommandBuilder.buildCommand(16, 1, 0x02, 0xDA, 0, 0, 0));
        decoder.decode(uuid, CommandBuilder.buildCommand(16, 1, 0x02, 0xDA, 1, 0x01, 0xF4));
        decoder.decode(uuid, CommandBuilder.buildCommand(16, 1, 0x02, 0xDA, 2, 0, 0));
        idle(1500);

        assertNotNull(tab.getCurReportData());
        assertEquals(73.0f, tab.getCurReportData().getMd().getWeight(), 0.01f);
        assertTrue(tab.getCurReportData().getMd().getBodyfat() > 0);
        long userId = UserSession.INSTANCE.currentUser().getUserId();
        assertTrue(MeasuredDataRepository.INSTANCE.getMeasuredDataDao().loadAll().stream()
                .anyMatch(r -> r.getUserId() == userId && Math.abs(r.getWeight() - 73.0f) < 0.01f));
        assertTrue(server.measurements("scale@example.com").stream()
                .anyMatch(m -> Math.abs(m.get("weight").getAsFloat() - 73.0f) < 0.01f));
        assertTrue(tab.curWeightTv.getText().toString(), tab.curWeightTv.getText().toString().contains("160.9"));

        // The report grid shows the weighing's BMI, body fat, water and BMR.
        RecyclerView grid = tab.indicatorRly;
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2200);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.hexagonal_value_text)).getText().toString());
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("23.8", "20.4%", "58.1%", "1625kcal")));
    }

    @Test
    public void storedRecordsOfNoKnownWeightAreDispatchedThroughTheDialog() {
        Server.signUpBindAndOpenTab("stored@example.com", MAC);
        BleScale scale = new BleScale();
        scale.setMac(MAC);
        ScaleDecoderImpl decoder = new ScaleDecoderImpl(scale, Server.scaleUser(), scaleService());
        // One stored record: an hour ago (seconds since 2000, low byte first), 72.50 kg, both impedances.
        long t = System.currentTimeMillis() / 1000 - 946656000L - 3600;
        decoder.onDataReceived(UUID.randomUUID(), CommandBuilder.buildCommand(0x23, 0, 1, 1,
                (int) (t & 0xFF), (int) (t >> 8 & 0xFF), (int) (t >> 16 & 0xFF), (int) (t >> 24 & 0xFF),
                0x1C, 0x52, 0x01, 0xF4, 0x01, 0xC2));
        idle(800);

        // No earlier weighing is near it, so the dialog asks whose it is: the one record starts ticked, the user is tapped.
        StorageDataDispatchDialog dialog = (StorageDataDispatchDialog) ShadowDialog.getLatestDialog();
        RecyclerView users = dialog.findViewById(R.id.usersLv);
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.userNameTv).performClick();
        idle(1500);

        assertTrue(server.measurements("stored@example.com").stream()
                .anyMatch(m -> Math.abs(m.get("weight").getAsFloat() - 72.5f) < 0.01f));
    }

    /** The scale service's callback: it broadcasts measurements and stored records as notifyMeasured and notifyHistory do. */
    @SuppressWarnings("unchecked")
    private ScaleCallback scaleService() {
        MeasureBroadcaster broadcaster = new MeasureBroadcaster(MAC, app);
        return (ScaleCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ScaleCallback.class}, (proxy, method, a) -> {
                    if (method.getName().equals("onBeanReady")) {
                        broadcaster.sendRealTimeData((ScaleMeasuredBean) a[0]);
                    } else if (method.getName().equals("onStoreData")) {
                        broadcaster.sendStoreData((List<ScaleMeasuredBean>) a[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }
}
