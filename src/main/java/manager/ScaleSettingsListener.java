package manager;

import com.dravanex.scale.model.ScaleSettings;

/**
 * Told what a connected scale reported about itself in its device-info frame.
 */
public interface ScaleSettingsListener {

    /**
     * @param settings the scale's category (capacity), the protocol type asked for (threshold),
     *                 its MAC (device name), and its firmware and Bluetooth versions (max and min
     *                 value)
     */
    void onScaleSettings(ScaleSettings settings);
}
