package core;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Date;
import java.util.UUID;

import protocol.BaseCallback;
import protocol.BaseDecoder;

/**
 * Base of the decoders of the QN protocol scales (weight frames with a divisor the scale names,
 * stored records, eight-electrode segments): the helpers they build weighings with, under their
 * names, and the scale's firmware versions from its device-info frame.
 */
public abstract class BaseScaleDecoder extends BaseDecoder {

    /**
     * Segment impedances come in tenths of an ohm; a raw value of 60000 or more (6000.0 ohms) is
     * not a measurement, the same rule the decoders apply to the whole-body impedances.
     */
    private static final double SEGMENT_NOT_MEASURED = 6000.0;

    /** The scale's firmware version (device-info frame, byte 9). */
    protected int mainVersion;

    /** The Bluetooth module's version (device-info frame, byte 11). */
    protected int minorVersion;

    protected BaseScaleDecoder(BleScale scale, BleUser user, BaseCallback callback) {
        super(scale, user, callback);
    }

    /** Reads one notification as a frame of the scale. */
    public abstract void onDataReceived(UUID characteristicUuid, byte[] data);

    /** Moves to a new measuring state (see {@link #updateStatus}). */
    protected void setState(int newState) {
        updateStatus(newState);
    }

    /**
     * A raw weight over the divisor the scale named (10 or 100), in kg to two decimals.
     */
    protected double calcWeight(int raw, double divisor) {
        return decodeValue(raw, divisor);
    }

    /**
     * The measured values of a two-electrode weighing: weight, time, the impedances at 50 (here
     * 20) and 500 kHz, and whether the impedance was measured to the end.
     */
    protected BleScaleData buildScaleData(double weight, Date measureTime, int resistance50, int resistance500,
                                          boolean hasMeasured) {
        return newScaleData(weight, measureTime, resistance50, resistance500, hasMeasured);
    }

    /**
     * Completes a weighing the decoder filled in itself: the scale's MAC and algorithm where the
     * decoder set none, and no value for the segments the scale sent no valid impedance for.
     */
    protected void completeScaleData(BleScaleData data) {
        if (data.getMac() == null) {
            data.setMac(scale.getMac());
        }
        if (data.getMethod() == 0) {
            data.setMethod(scale.getAlgorithm());
        }
        if (data.getResistanceLH20() >= SEGMENT_NOT_MEASURED) data.setResistanceLH20(0);
        if (data.getResistanceLH100() >= SEGMENT_NOT_MEASURED) data.setResistanceLH100(0);
        if (data.getResistanceRH20() >= SEGMENT_NOT_MEASURED) data.setResistanceRH20(0);
        if (data.getResistanceRH100() >= SEGMENT_NOT_MEASURED) data.setResistanceRH100(0);
        if (data.getResistanceLF20() >= SEGMENT_NOT_MEASURED) data.setResistanceLF20(0);
        if (data.getResistanceLF100() >= SEGMENT_NOT_MEASURED) data.setResistanceLF100(0);
        if (data.getResistanceRF20() >= SEGMENT_NOT_MEASURED) data.setResistanceRF20(0);
        if (data.getResistanceRF100() >= SEGMENT_NOT_MEASURED) data.setResistanceRF100(0);
        if (data.getResistanceT20() >= SEGMENT_NOT_MEASURED) data.setResistanceT20(0);
        if (data.getResistanceT100() >= SEGMENT_NOT_MEASURED) data.setResistanceT100(0);
    }

    /**
     * The weighing with the user it belongs to.
     */
    protected ScaleMeasuredBean buildMeasuredBean(BleScaleData data, BleUser user) {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setScaleData(data);
        bean.setUser(user);
        return bean;
    }
}
