/*
 * Stores two on/off wrist features, the anti-lost reminder and find-phone, in preferences and
 * sends each change to the wrist through WristCommands. loadSettings reports both back to the view
 * as a two-element array whose order matches the index used by setFeatureEnabled.
 */
package app.presenter

import app.ble2.Presenter
import app.camera.WristCommands
import app.wrist.callback.FlagsCallback
import prefs.PreferenceHelper

class AntiLostPresenter(view: FlagsCallback) : Presenter<FlagsCallback>(view) {
    /**
     * Resolved on first access, so PreferenceHelper.getInstance runs only when a setting is first
     * read or written.
     */
    private val sp: Lazy<PreferenceHelper>

    init {
        sp = lazy { PreferenceHelper.getInstance() }
    }

    fun refresh() {
        loadSettings()
    }

    fun getSettings(): PreferenceHelper {
        return sp.value
    }

    fun setFeatureEnabled(index: Int, isChecked: Boolean) {
        val editor = getSettings().edit()
        // Index 0 selects the anti-lost key. Every other index selects find-phone, not just 1.
        val key = if (index == 0) SP_KEY_SET_ANTI_LOST_REMINDER else SP_KEY_Find_Phone
        editor.putBoolean(key, isChecked)
        editor.commit()


        if (index == 0) {
            //防丢提醒
            WristCommands.setWristEnabled(view.requireHostActivity(), 2011, isChecked)
        } else {
            //查找手机
            WristCommands.setWristEnabled(view.requireHostActivity(), 2012, isChecked)
        }
    }

    fun loadSettings() {
        val anti = getSettings().getBoolean(SP_KEY_SET_ANTI_LOST_REMINDER, false)
        val find = getSettings().getBoolean(SP_KEY_Find_Phone, false)
        view.onFlagsReceived(booleanArrayOf(anti, find))
    }

    companion object {
        private const val SP_KEY_SET_ANTI_LOST_REMINDER = "key_set_anti_lost_reminder"
        private const val SP_KEY_Find_Phone = "key_set_find_phone"
    }
}
