package protocol;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;
import java.util.UUID;

/**
 * Told by a connected scale's decoder ({@link BaseDecoder}) what the scale measured, and asked to
 * send the decoder's answers to the scale.
 *
 * <p>A callback implements the abstract methods; the decoders also call the default ones (their
 * names for the same events), which pass straight on.
 */
public interface BaseCallback {

    /**
     * Sends a command to the scale.
     *
     * @param uuid the characteristic the answered frame came on (null when none)
     */
    void sendData(UUID uuid, byte[] data);

    /**
     * The measuring state: 1 connected, 5 the scale answered the handshake, 6 weighing, 7 the
     * weight is steady, 8 a result waits for the app's indicators, 9 done; 20 to 25 and 201, 202
     * are the steps and failures of setting up the scale's Wi-Fi.
     */
    void onMeasureState(int state);

    /** A weight while the scale is settling, with the left foot's share (0 when unknown). */
    void onBodyWeight(double weight, double leftWeight);

    /** A finished weighing, its indicators still to be worked out. */
    void notifyMeasured(ScaleMeasuredBean bean);

    /** The weighings the scale stored while the app was away. */
    void notifyHistory(List<ScaleMeasuredBean> beans);

    default void onStableWeight(double weight, double leftWeight) {
        onBodyWeight(weight, leftWeight);
    }

    default void onWeightReceived(double weight, double leftWeight) {
        onBodyWeight(weight, leftWeight);
    }

    default void onBeanReady(ScaleMeasuredBean bean) {
        notifyMeasured(bean);
    }

    default void onMeasureCompleted(ScaleMeasuredBean bean) {
        notifyMeasured(bean);
    }

    default void onStoreData(List<ScaleMeasuredBean> beans) {
        notifyHistory(beans);
    }
}
