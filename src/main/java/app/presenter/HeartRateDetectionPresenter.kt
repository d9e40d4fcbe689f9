/*
 * On creation, reads the stored heart-rate detection value (0 when unset) and passes it to the
 * view.
 */
package app.presenter

import app.ble2.Presenter
import prefs.PreferenceHelper
import app.wrist.callback.IntValueCallback

class HeartRateDetectionPresenter(view: IntValueCallback) : Presenter<IntValueCallback>(view) {

    val spHelper: PreferenceHelper by lazy {
        PreferenceHelper.getInstance()
    }

    override fun onCreate() {
        val heartRateDetection = spHelper.getInt("key_heart_rate_detection", 0)
        view.onIntValue(heartRateDetection)
    }
}
