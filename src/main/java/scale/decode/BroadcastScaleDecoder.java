/*
 * Decodes advertisement packets from a broadcast scale with no pairing step. Each parsed packet
 * updates the scale settings, notifies the unit listener when the unit changes, and restarts
 * advertising with the configured unit. Stable packets become one result per measurement id;
 * unstable ones are reported as live weight.
 */
package scale.decode;

import android.content.Context;
import android.os.Build;

import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.ScaleSettings;

import java.util.Calendar;
import java.util.UUID;

import pe.ScaleConfigManager;
import pe.UnitChangeManager;
import pe.UnitChangedListener;

import re.AdvertiseCallback2;
import re.Decoder;
import re.MeasureListener;

import ue.UnitUtils;

import app.ble4.BleAdvertiseManager;

/**
 * 广播秤解码器
 */

public class BroadcastScaleDecoder extends Decoder implements AdvertiseCallback2 {

    /**
     * Id of the last reported stable packet, taken from the resistance field; it starts at 0, so a
     * first stable packet whose id is 0 is skipped.
     */
    private int lastMeasureId;
    private  ScaleSettings scaleData;
    private Context context;



    public BroadcastScaleDecoder(Context context, BleScale bleScale, BleUser bleUser, MeasureListener measureListener) {
        super(bleScale,bleUser,measureListener);
        this.context = context;
        scaleData = new ScaleSettings();
        scaleData.setCapacity(bleScale.getScaleCategory());

    }

    @Override
    public void onDataReceived(UUID characteristicUuid, byte[] values) {
        //解析广播
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.parse(values, 121);

        if(baseBroadcastData == null)
            return;

        boolean is_stable = baseBroadcastData.isStable();

        int type = baseBroadcastData.getScaleType();

        scaleData.setDeviceName(bleScale.getMac());
        userType = baseBroadcastData.getUserType();
        scaleData.setMinValue(userType);
        scaleStatus = baseBroadcastData.getStatus();
        scaleData.setMaxValue(scaleStatus);

        //单位变化时通知监听
        UnitChangedListener unitChangedListener = UnitChangeManager.getInstance().getListener();
        ScaleSettings currentChanges = scaleData;
        // The stored threshold is only updated while a listener is registered; here unitFromType
        // takes the type alone.
        if(unitChangedListener != null && null != currentChanges){
            if(currentChanges.getThreshold() != UnitUtils.unitFromType(type))
            {
                currentChanges.setThreshold(UnitUtils.unitFromType(type));
                unitChangedListener.onUnitChanged(currentChanges);
            }
        }

        // 更新广播，根据实时的单位或者测量阈值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BleScaleConfig config = ScaleConfigManager.getInstance().getConfig();
            // Restarted on every parsed packet, stable or not, on Lollipop and later only.
            BleAdvertiseManager.init(this).startAdvertising(context, bleScale.getMac(), bleScale.getModelId(), UnitUtils.toAdvertiseUnit(config.getUnit()));
        }

        double weight = baseBroadcastData.getWeight();
        //稳定
        if (is_stable) {

            // This id is per instance, so a new decoder reports the next stable reading even if
            // its id matches the one an earlier decoder saw.
            int currentMeasureId = baseBroadcastData.getResistance();
            if( lastMeasureId == currentMeasureId )
                return;
            lastMeasureId = currentMeasureId;

            int heartRate = baseBroadcastData.getHeartRate();

            // State 7 is entered only for a positive heart rate; state 9 follows every new result.
            if (heartRate > 0 ) {
                changeState(7);
            }
            ScaleMeasuredBean scaleMeasuredBean = buildMeasuredBean(createScaleData(weight, Calendar.getInstance().getTime(), heartRate, 0, false), bleUser);
            measureListener.onMeasureResult(scaleMeasuredBean);

            changeState(9);
        } else {
            // Live weight goes out with a second argument of 0, then state 6.
            measureListener.onRealTimeWeight(weight, 0);
            changeState(6);
        }
    }


    @Override
    public void onAdvertiseStart() {

    }

    @Override
    public void onAdvertiseStop() {

    }
}
