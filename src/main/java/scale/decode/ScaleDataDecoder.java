/*
 * Reads weight, heart rate, unit and stability from fixed byte offsets of packets at least 17
 * bytes long, notifies the unit listener on a unit change, and reports either a live weight or one
 * result per distinct value of byte 4.
 */
package scale.decode;

import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.ScaleSettings;

import java.util.Calendar;
import java.util.UUID;

import pe.UnitChangeManager;
import pe.UnitChangedListener;

import re.Decoder;
import re.MeasureListener;

import ue.UnitUtils;

/**
 * 普通广播产品 解码器
 */


public class ScaleDataDecoder extends Decoder {

    /**
     * Holds byte 4 of the last stable packet as a sign-extended int; starting at 0 means a first
     * stable packet whose byte 4 is 0 is not reported.
     */
    private int lastMeasureId;
    private  ScaleSettings scaleData;
    private Context context;

    public ScaleDataDecoder(Context context,BleScale bleScale,BleUser bleUser,MeasureListener measureListener) {
        super(bleScale,bleUser,measureListener);
        this.context = context;
        scaleData = new ScaleSettings();
        scaleData.setThreshold(0);
        scaleData.setCapacity(bleScale.getScaleCategory());
    }

    @Override
    public void onDataReceived(UUID characteristicUuid, byte[] values) {
        if( values == null)
            return;
        if( values.length < 17)
            return;

        //实际的心率值需要乘以10
        int heartRateData = (values[7] & 0XFF) * 10;

        //第10字节 bit3 为分度，bit1~bit2 为单位类型，0 按 1 处理
        scaleData.setStep((values[10] & 0x08) >> 3);
        // Shift binds tighter than &, so this is (b >> 1) & 3: e.g. 0x05 gives type 2, step 0 and
        // stable, while 0x09 gives type 0 (mapped to 1), step 1 and stable.
        int type = values[10] >> 1 & 0x03;
        if (type == 0x00) {
            type = 1;
        }


        UnitChangedListener unitChangedListener = UnitChangeManager.getInstance().getListener();
        ScaleSettings currentChanges = scaleData;
        if(unitChangedListener != null && null != currentChanges){
            if(currentChanges.getThreshold() != UnitUtils.unitFromType(type))
            {
                currentChanges.setThreshold(UnitUtils.unitFromType(type));
                unitChangedListener.onUnitChanged(currentChanges);
            }
        }




        boolean is_stable = ((values[10] & 0x01) == 0x01);

        //第5、6字节为体重原始值
        int weightScale1 = scale.ble.ConvertUtils.toUnsignedShort(values[5], values[6]);

        // The unsigned raw value and 100 go to the inherited divide helper.
        double weight = divide(weightScale1,100);

        // Set for any positive heart rate before stability is checked, so live packets can trigger
        // state 7 too.
        if (heartRateData > 0 ) {
            changeState(7);
        }

        //稳定
        if (is_stable) {
            ScaleMeasuredBean scaleMeasuredBean = buildMeasuredBean(createScaleData(weight, Calendar.getInstance().getTime(), heartRateData, 0, false), bleUser);
            // The result is built on every stable packet but only delivered when byte 4 differs
            // from the stored id.
            if( lastMeasureId != values[4] ){
                measureListener.onMeasureResult(scaleMeasuredBean);
                changeState(9);
            }
            lastMeasureId = values[4];
        } else {
            measureListener.onRealTimeWeight(weight, 0);
            changeState(6);
        }
    }


}
