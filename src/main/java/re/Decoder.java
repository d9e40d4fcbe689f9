package re;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.UUID;

/**
 * Reads a broadcast scale's advertisements (they carry the weight, there is no connection) and
 * reports what it finds to a {@link MeasureListener}. A subclass parses one scale family's format
 * in {@link #onDataReceived}.
 */
public abstract class Decoder {

    protected BleScale bleScale;
    protected BleUser bleUser;
    protected final MeasureListener measureListener;

    /** The user slot the last advertisement named. */
    protected int userType;
    /** The scale status the last advertisement carried. */
    protected int scaleStatus;

    private int state = -1;

    protected Decoder(BleScale bleScale, BleUser bleUser, MeasureListener measureListener) {
        this.bleScale = bleScale;
        this.bleUser = bleUser;
        this.measureListener = measureListener;
    }

    /**
     * One advertisement (the characteristic is null for advertisements).
     */
    public abstract void onDataReceived(UUID characteristicUuid, byte[] values);

    public void setBleScale(BleScale bleScale) {
        this.bleScale = bleScale;
    }

    public void setBleUser(BleUser bleUser) {
        this.bleUser = bleUser;
    }

    /**
     * Tells the listener the measuring state when it differs from the last one told.
     */
    protected void changeState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        measureListener.onStateChanged(newState);
    }

    /**
     * A weighing of this scale: weight (kg), time, heart rate and impedance, and whether the
     * impedance was measured to the end.
     */
    protected BleScaleData createScaleData(double weight, Date measureTime, int heartRate, int resistance,
                                           boolean hasMeasured) {
        BleScaleData data = new BleScaleData();
        data.setMac(bleScale.getMac());
        data.setMethod(bleScale.getAlgorithm());
        data.setWeight(weight);
        data.setMeasureTime(measureTime);
        data.setHeartRate(heartRate);
        data.setResistance50(resistance);
        data.setTrueResistance50(resistance);
        data.setHasMeasured(hasMeasured);
        return data;
    }

    /**
     * The weighing with the user it belongs to; the listener's side works out the indicators.
     */
    protected ScaleMeasuredBean buildMeasuredBean(BleScaleData data, BleUser user) {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setScaleData(data);
        bean.setUser(user);
        return bean;
    }

    /**
     * A raw reading over its divisor, to two decimals (e.g. 6535 / 100 = 65.35).
     */
    protected double divide(int value, int divisor) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP).doubleValue();
    }
}
