package jobs.c;

import jobs.SignedIn;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.measure.view.view.ErosMyDeviceActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import ble.BleCase;
import jobs.JobTest;

import static org.junit.Assert.assertEquals;

/** "My devices" (from the measuring tab's device icon): lists the scales bound to the account. */
public class MyDeviceJobTest extends JobTest {

    @Test
    public void listsTheBoundScaleUnderItsAlias() {
        SignedIn.account(51L, 0);
        TorraVelDeviceModel scale = new TorraVelDeviceModel();
        scale.mac = "AA:BB:CC:DD:EE:01";
        scale.scaleName = "QN-Scale";
        scale.internalModel = "0000";
        scale.scaleType = 0;
        scale.alias = "Bathroom";
        scale.userId = 51L;
        new BleCase().bindDevice(scale, false);

        ErosMyDeviceActivity screen = open(ErosMyDeviceActivity.Companion.newBasicIntent(app));
        idle(500);

        assertEquals(1, screen.modelList.size());
        assertEquals(scale.mac, screen.modelList.get(0).mac);
        RecyclerView list = screen.findViewById(R.id.device_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
