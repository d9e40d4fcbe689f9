package jobs.e;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.view.view.ErosBindDeviceActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletSettingActivity;
import com.dravanex.calnoto.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.devices.KingDeviceRepository;
import ble.BleCase;
import broadcast.LocalBroadcast;
import feature.FeatureFragment;
import jobs.JobTest;
import jobs.c.Server;
import scan.device.ScanDevice;

import static org.junit.Assert.assertEquals;

/** Binding a band from the wrist tab: the band card opens the bind screen, a tapped band is kept, then the card opens its settings. */
public class BandBindFromTabJobTest extends JobTest {

    @Test
    public void bandCardBindsABandThenOpensItsSettings() {
        Server.signUp("band@example.com");
        // The server's catalogue knows the band's model (device type 1).
        JsonObject model = Server.catalogueModel("QN-Band", "0001", 0, 1);
        server.putDeviceModel(model);

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FeatureFragment tab = new FeatureFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        bandCard(tab, R.id.root).performClick();
        Intent bind = nextStarted(500);
        assertEquals(ErosBindDeviceActivity.class.getName(), bind.getComponent().getClassName());

        // A band the scanner found, its model looked up as the scan does (name, model, type 1).
        ScanDevice found = new ScanDevice();
        found.setMac("C1:22:33:44:55:77");
        found.setScaleName("QN-Band");
        found.setInternalModel("0001");
        found.setDeviceInfo(new BleCase().queryDeviceInfo("QN-Band", "0001", 1).toBlocking().single());
        ErosBindDeviceActivity screen = open(bind);
        screen.bleWaveView.getClickListener().invoke(found);
        idle(1500);

        assertEquals("C1:22:33:44:55:77", server.boundDevices("band@example.com").get(0).get("mac").getAsString());
        assertEquals(1, server.boundDevices("band@example.com").get(0).get("device_type").getAsInt());
        assertEquals("C1:22:33:44:55:77", new KingDeviceRepository().findWristDevice().getMac());
        assertEquals(ErosMainActivity.class.getName(), nextStarted(500).getComponent().getClassName());

        // Back on the tab: the main screen announces the band ready, and the band card shows it connected.
        LocalBroadcast.getInstance(app).sendBroadcast(new Intent("broadcast_refresh").putExtra("key_is_connect", true));
        idle(100);
        assertEquals(app.getString(R.string.measurefragment_connected), ((TextView) bandCard(tab, R.id.item_state_tv)).getText().toString());
        bandCard(tab, R.id.root).performClick();
        assertEquals(ErosBraceletSettingActivity.class.getName(), nextStarted(500).getComponent().getClassName());
    }

    /** A view of the band card, the list's fourth row. */
    private static View bandCard(FeatureFragment tab, int id) {
        RecyclerView list = (RecyclerView) tab.getView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(3).itemView.findViewById(id);
    }
}
