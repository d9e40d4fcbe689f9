package theme

import android.content.Context

/**
 * Fixed colours of the wristband screens, the same values as app.ui.view's getWhiteColor and
 * getDividerGrayColor.
 */
object ThemeColors {

    /** Opaque white. */
    @JvmStatic
    fun getWhiteColor(context: Context): Int = -1

    /** The light grey of list dividers. */
    @JvmStatic
    fun getDividerGrayColor(context: Context): Int = 0xffe6e6e6.toInt()
}
