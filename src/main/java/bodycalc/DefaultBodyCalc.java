package bodycalc;

import com.dravanex.scale.model.BleScaleData;

/**
 * The body shape and score as the scale data worked them out with its own indicators.
 */
public class DefaultBodyCalc implements BodyCalc {

    @Override
    public int calcBodyIndex(BleScaleData data) {
        return data.getBodyShape();
    }

    @Override
    public double calcBodyScore(BleScaleData data) {
        return data.getScore();
    }
}
