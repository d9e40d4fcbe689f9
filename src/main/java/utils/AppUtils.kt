package utils

import android.content.res.Configuration
import android.content.res.Resources

/**
 * Facts about how the app is shown.
 */
object AppUtils {

    /**
     * True while the system is in night (dark) mode.
     */
    @JvmStatic
    val isDarkMode: Boolean
        get() = (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
}
