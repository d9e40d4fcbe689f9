package app.health

import app.units.LanguageHelper
import com.calnoto.foreign.system.view.behaviour.LanguageView.LanguageType
import java.util.Locale

/**
 * Whether the measuring screen lays a goal out on two lines ("label" above "value", the way the
 * body-fat goal is always shown) rather than as one line "label : value". The one-line form is
 * kept for Chinese, Japanese and Korean, whose short labels leave room for the value beside them;
 * every other language gets the two-line layout. The language is the one chosen in the app, or the
 * system's when none was chosen.
 */
fun isNewLayout(): Boolean {
    val saved = LanguageHelper.getSavedLanguage()
    val oneLine = if (saved.isNotEmpty()) {
        when (LanguageType.fromCode(saved)) {
            LanguageType.CHINESE_SIMPLE_TYPE,
            LanguageType.CHINESE_TRAD_TYPE,
            LanguageType.JAPAN_TRAD_TYPE,
            LanguageType.KOREAN_TRAD_TYPE -> true
            else -> false
        }
    } else {
        Locale.getDefault().language in setOf("zh", "ja", "ko")
    }
    return !oneLine
}
