package protocol;

import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.UUID;

import codec.Decoder;

/**
 * Base of the decoders of a connected (GATT) scale: what the scale notifies comes to
 * {@link #decode}, a subclass reads it in {@link #handleNotify} and answers through the
 * {@link BaseCallback}. The base keeps the measuring state, tells the callback when it changes,
 * and builds the weighings the subclasses report.
 *
 * <p>The state starts at 1 (connected); see {@link BaseCallback#onMeasureState} for the others.
 */
public abstract class BaseDecoder implements Decoder {

    /** The scale's device-info frame; its byte 2 is the protocol version (device type). */
    private static final int FRAME_DEVICE_INFO = 0x12;

    /** The scale's weight frame, which the app's indicators answer. */
    private static final int FRAME_WEIGHT = 0x10;

    protected final BleScale scale;
    protected final BleUser user;
    private final BaseCallback baseCallback;

    /** On the main looper: the decoders' delayed answers and timers run through it. */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected int state = 1;

    /** The protocol version from the last device-info frame, for the commands the base sends. */
    private int scaleVersion;

    protected BaseDecoder(BleScale scale, BleUser user, BaseCallback callback) {
        this.scale = scale;
        this.user = user;
        this.baseCallback = callback;
    }

    @Override
    public void decode(UUID characteristicUuid, byte[] data) {
        if (data != null && data.length > 2 && data[0] == FRAME_DEVICE_INFO) {
            scaleVersion = data[2] & 0xFF;
        }
        handleData(characteristicUuid, data);
    }

    /** One notification; a subclass that needs more than {@link #handleNotify} extends this. */
    public void handleData(UUID characteristicUuid, byte[] data) {
        handleNotify(characteristicUuid, data);
    }

    /** Reads one notification of the scale. */
    public abstract void handleNotify(UUID characteristicUuid, byte[] data);

    /**
     * Answers the scale's weight frame with the indicators the app worked out, for the scale to
     * show: command 0x1F (answer) to frame 0x10 with body fat (tenths of a percent, two bytes),
     * the body shape, BMI (tenths, two bytes) and the score (whole points).
     */
    @Override
    public void sendCalculatedData(UUID characteristicUuid, double bodyfat, int bodyShape, double bmi, double score) {
        int fat = (int) Math.round(bodyfat * 10);
        int bmiTenths = (int) Math.round(bmi * 10);
        byte[] command = CommandBuilder.build(CommandBuilder.CMD_ACK, scaleVersion, FRAME_WEIGHT,
                fat >> 8, fat & 0xFF, bodyShape, bmiTenths >> 8, bmiTenths & 0xFF, (int) Math.round(score));
        baseCallback.sendData(characteristicUuid, command);
    }

    /**
     * Moves to a new measuring state and tells the callback; staying in the same state tells
     * nothing.
     */
    protected void updateStatus(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        baseCallback.onMeasureState(newState);
    }

    /**
     * A raw reading over its divisor, to two decimals, e.g. 1234 over 10 gives 123.4.
     */
    protected double decodeValue(int raw, double divisor) {
        return BigDecimal.valueOf(raw).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A weighing of this scale: weight (kg), time, the impedances at 50 and 500 kHz (ohms, 0 when
     * none was measured) and whether the impedance was measured to the end. The user is added
     * with {@link #buildBean}.
     */
    protected ScaleMeasuredBean buildMeasureData(double weight, Date measureTime, int resistance50,
                                                 int resistance500, boolean hasMeasured) {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setScaleData(newScaleData(weight, measureTime, resistance50, resistance500, hasMeasured));
        return bean;
    }

    /**
     * The weighing with the user it belongs to; its indicators are worked out on the receiving
     * side ({@link ScaleMeasuredBean#generateDefault}).
     */
    protected ScaleMeasuredBean buildBean(ScaleMeasuredBean bean, BleUser user) {
        bean.setUser(user);
        return bean;
    }

    /**
     * The measured values of a weighing: the scale's MAC and algorithm, weight, time, impedances
     * (the measured ones and the ones the indicators use start equal).
     */
    protected BleScaleData newScaleData(double weight, Date measureTime, int resistance50,
                                        int resistance500, boolean hasMeasured) {
        BleScaleData data = new BleScaleData();
        data.setMac(scale.getMac());
        data.setMethod(scale.getAlgorithm());
        data.setWeight(weight);
        data.setMeasureTime(measureTime);
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        data.setTrueResistance50(resistance50);
        data.setTrueResistance500(resistance500);
        data.setHasMeasured(hasMeasured);
        return data;
    }
}
