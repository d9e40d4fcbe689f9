package jobs.c;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import org.junit.Test;
import org.robolectric.Shadows;

import app.compare.CompareBeehiveAdapter;


import app.click.EighthMeasureFragment;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import app.user2.UserSession;
import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The measuring tab: a weighing entered by hand reaches the tab through BlePresenter, is kept, uploaded and shown. */
public class MeasureTabJobTest extends JobTest {

    @Test
    public void weighingReachesTheTabThroughBlePresenterAndIsKeptUploadedAndShown() {
        EighthMeasureFragment tab = Server.signUpBindAndOpenTab("meas@example.com", "C4:7F:11:22:33:44");
        idle(300);

        // The hand-entry screen's record button sends this (see ManualInputJobTest).
        MeasuredDataModel entered = new MeasuredDataModel();
        entered.setUserId(UserSession.INSTANCE.currentUser().getUserId());
        entered.setScaleName("MANUALINPUT");
        entered.setInternalModel("0000");
        entered.setMac("");
        entered.setTimeStamp(System.currentTimeMillis());
        entered.setWeight(73.0f);
        entered.setBirthday(new java.util.Date(0));
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("action_ble_manual_input_measured_data").putExtra("data", entered));
        idle(1500);

        assertNotNull(tab.getCurReportData());
        assertEquals(73.0f, tab.getCurReportData().getMd().getWeight(), 0.01f);
        assertTrue(server.measurements("meas@example.com").stream()
                .anyMatch(m -> Math.abs(m.get("weight").getAsFloat() - 73.0f) < 0.01f));
        assertTrue(tab.curWeightTv.getText().toString(), tab.curWeightTv.getText().toString().contains("160.9"));

        // Tapping an indicator cell opens its report in a popup.
        CompareBeehiveAdapter cells = (CompareBeehiveAdapter) tab.indicatorRly.getAdapter();
        cells.getClickListener().onItemClick(tab.curWeightTv, 0, tab.getCurReportData().items.get(0));
        assertTrue(Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
