package pe;

import com.dravanex.scale.model.ScaleSettings;

/**
 * Told when a broadcast scale starts showing another weight unit.
 */
public interface UnitChangedListener {

    /**
     * @param settings the scale's settings; the threshold holds the new unit (as ue.UnitUtils
     *                 numbers it)
     */
    void onUnitChanged(ScaleSettings settings);
}
