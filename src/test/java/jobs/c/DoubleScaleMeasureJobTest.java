package jobs.c;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.measure.view.view.ErosBindDeviceActivity;
import com.calnoto.foreign.measure.view.view.ErosDoubleScaleMeasureActivity;
import com.calnoto.foreign.measure.view.view.ErosDoubleScaleMeasureResultActivity;
import com.calnoto.foreign.measure.view.view.ErosDoubleScaleMeasureTipsActivity;
import com.calnoto.foreign.measure.view.view.ErosNativeVelveNorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.measure.ble.BlePresenter;
import jobs.JobTest;
import scan.device.ScanDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A dual-mode scale just bound (the bind screen opens the tips): the first weight opens the measuring screen,
 * the finished measurement the result, whose button goes on to the Wi-Fi setup.
 */
public class DoubleScaleMeasureJobTest extends JobTest {

    static TorraVelDeviceModel dualScale() {
        TorraVelDeviceModel scale = new TorraVelDeviceModel();
        scale.mac = "C4:7F:11:22:33:55";
        scale.scaleName = "QN-Scale";
        scale.internalModel = "0000";
        scale.scaleType = 0;
        scale.deviceInfo = DeviceInfoModel.createScaleDevice("QN-Scale", "0000");
        return scale;
    }

    /** The bound scale's first weight on the tips screen the bind screen opens: the measuring screen it starts. */
    private Intent firstWeight(TorraVelDeviceModel scale) {
        // The bind screen's tap on a dual-mode scale (scan category 130) opens the tips.
        ErosBindDeviceActivity bind = open(ErosBindDeviceActivity.Companion.createIntent(app, true));
        ScanDevice found = new ScanDevice();
        found.setMac(scale.mac);
        found.setScaleName(scale.scaleName);
        found.setStatusCode(130);
        found.setDeviceInfo(scale.deviceInfo);
        bind.bleWaveView.getClickListener().invoke(found);
        Intent tips = nextStarted(1500);
        assertEquals(ErosDoubleScaleMeasureTipsActivity.class.getName(), tips.getComponent().getClassName());
        open(tips);
        shadowNext();

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT")
                        .putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 70.4));
        idle(100);
        Intent measuring = nextStarted(500);
        assertEquals(ErosDoubleScaleMeasureActivity.class.getName(), measuring.getComponent().getClassName());
        return measuring;
    }

    /** BlePresenter hands the finished measurement on under this action when it does not dispatch. */
    private void measured(TorraVelDeviceModel scale) {
        MeasuredDataModel done = new MeasuredDataModel();
        done.setWeight(70.4f);
        done.setMac(scale.mac);
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(BlePresenter.Companion.getScaleDataAction()).putExtra(BlePresenter.Companion.getScaleDataExtraKey(), done));
        idle(100);
    }

    @Test
    public void weightThenResultThenWifiSetup() {
        Server.signUp("dual@example.com");
        TorraVelDeviceModel scale = dualScale();
        open(firstWeight(scale));
        measured(scale);
        Intent result = nextStarted(500);
        assertEquals(ErosDoubleScaleMeasureResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("key_state", 0));

        ErosDoubleScaleMeasureResultActivity resultScreen = open(result);
        assertEquals(View.VISIBLE, resultScreen.measureOkLl.getVisibility());
        resultScreen.confirmBtn.performClick();
        Intent wifi = nextStarted(500);
        assertEquals(ErosNativeVelveNorActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals(scale.mac, ((TorraVelDeviceModel) wifi.getParcelableExtra("extra_model")).mac);
    }

    @Test
    public void aClosedMeasuringScreenOpensNoResult() {
        Server.signUp("closed@example.com");
        TorraVelDeviceModel scale = dualScale();
        Robolectric.buildActivity(ErosDoubleScaleMeasureActivity.class, firstWeight(scale)).setup().destroy();
        shadowNext();
        measured(scale);
        assertNull(nextStarted(500));
    }

    /** Drops what the tips screen itself started while opening (none is expected to matter here). */
    private void shadowNext() {
        idle(100);
        while (org.robolectric.Shadows.shadowOf(app).getNextStartedActivity() != null) {
        }
    }
}
