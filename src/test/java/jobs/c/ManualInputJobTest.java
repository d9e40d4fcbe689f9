package jobs.c;

import jobs.SignedIn;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.foreign.measure.view.activity.ErosAddDataActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Entering a measurement by hand: the record button hands a manual record of the signed-in user on. */
public class ManualInputJobTest extends JobTest {

    @Test
    public void recordButtonSendsManualMeasurementAndCloses() {
        SignedIn.account(31L, 1);
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("action_ble_manual_input_measured_data"));

        // The measure tab opens it with this intent.
        ErosAddDataActivity screen = open(ErosAddDataActivity.Launcher.createIntent(app));
        screen.findViewById(R.id.recodeBtn).performClick();
        idle(100);

        assertEquals(1, sent.size());
        MeasuredDataModel data = sent.get(0).getParcelableExtra("data");
        assertEquals("MANUALINPUT", data.getScaleName());
        assertEquals(31L, data.getUserId());
        // The untouched weight ruler shows 60 kg for gender 1, and that is what is recorded.
        assertEquals(60f, data.getWeight(), 0.01f);
        // The profile's waistline (80 cm) goes with the record.
        assertEquals(80, data.getWaistline());
        assertTrue(screen.isFinishing());
    }
}
