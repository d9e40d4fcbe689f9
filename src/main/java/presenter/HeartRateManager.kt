package presenter

import app.ble2.Presenter
import app.wrist.callback.IntValueCallback
import prefs.PreferenceHelper

/**
 * Heart-rate detection setting of the band: 0 the band measures automatically, 1 only when asked.
 * The mode is kept under "key_heart_rate_detection", where the heart-rate test screen stores the
 * one it sends to the band.
 */
class HeartRateManager(view: IntValueCallback) : Presenter<IntValueCallback>(view) {

    /** Hands the stored mode (automatic when none is stored) to the view. */
    fun loadHeartRateMode() {
        val mode = PreferenceHelper.getInstance().getPreferences().getInt("key_heart_rate_detection", 0)
        view.onIntValue(mode)
    }
}
