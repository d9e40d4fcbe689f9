package adjust;

import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

/**
 * Corrects a weighing's impedance before its indicators are worked out (see
 * {@link ScaleMeasuredBean#generate}), e.g. for a scale model whose electrodes read high.
 */
public interface ScaleAdjuster {

    /**
     * A two-electrode (feet only) weighing.
     *
     * @return the corrected weighing (may be the same object)
     */
    ScaleMeasuredBean adjust(ScaleMeasuredBean bean);

    /**
     * An eight-electrode (hands and feet) weighing.
     *
     * @param singleBle true for a scale that has Bluetooth only, false for a dual-mode (Wi-Fi and
     *                  Bluetooth) one
     * @param user      whom the weighing belongs to
     * @return the corrected weighing; for a Bluetooth-only scale it also carries the indicators
     */
    ScaleMeasuredBean adjustEight(ScaleMeasuredBean bean, boolean singleBle, BleUser user);
}
