/*
 * Reads the saved language code from the default preferences and tells whether it is Arabic.
 */
package app.units

import com.calnoto.foreign.system.view.behaviour.LanguageView
import prefs.DefaultPreferences

object LanguageHelper {
    /**
     * 获取保存的语言设置
     */
    @JvmStatic
    fun getSavedLanguage(): String {
        val pref = DefaultPreferences
        return pref.getString("sp_key_language", "")
    }

    /**
     * 判断是否为阿拉伯语
     */
    @JvmStatic
    fun isArabic(): Boolean {
        val language = getSavedLanguage()
        // Either the code of LanguageView's ARABIC_TRAD_TYPE or the plain "ar" code counts as
        // Arabic.
        return language == LanguageView.LanguageType.ARABIC_TRAD_TYPE.code ||
                language == "ar"
    }
}
