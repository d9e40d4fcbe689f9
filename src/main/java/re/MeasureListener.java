package re;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * Told what a broadcast scale's decoder ({@link Decoder}) reads from its advertisements.
 *
 * <p>A listener implements the four abstract methods; the decoders call them through the default
 * ones (real-time weight, result, stored results), which pass straight on.
 */
public interface MeasureListener {

    /** A weight while the scale is still settling, with the left foot's share (0 when unknown). */
    void onLocationChanged(double weight, double leftWeight);

    /** A finished weighing. */
    void onMeasured(ScaleMeasuredBean bean);

    /** Weighings the scale stored while the app was away. */
    void onMeasuredList(List<ScaleMeasuredBean> beans);

    /**
     * The measuring state: 5 ready, 6 weighing, 7 measuring heart rate or impedance, 9 done.
     */
    void onStateChanged(int state);

    default void onRealTimeWeight(double weight, double leftWeight) {
        onLocationChanged(weight, leftWeight);
    }

    default void onMeasureResult(ScaleMeasuredBean bean) {
        onMeasured(bean);
    }

    default void onMeasureResults(List<ScaleMeasuredBean> beans) {
        onMeasuredList(beans);
    }
}
