package bodycalc;

import com.dravanex.scale.model.BleScaleData;

/**
 * Works out the two values a connected scale shows after a weighing besides body fat and BMI: the
 * body shape and the score. {@link BodyCalcFactory} holds the one in use; without one,
 * {@link DefaultBodyCalc} applies.
 */
public interface BodyCalc {

    /** The body shape, 1 to 9. */
    int calcBodyIndex(BleScaleData data);

    /** The score, 0 to 100. */
    double calcBodyScore(BleScaleData data);
}
