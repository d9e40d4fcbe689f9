package viewdsl

import android.content.Context

/** dp to whole pixels with the display density of the context. */
object DimensionUtils {
    fun dpToPx(ctx: Context, dp: Int): Int = (dp * ctx.resources.displayMetrics.density).toInt()

    fun dip(ctx: Context, dp: Int): Int = dpToPx(ctx, dp)
}
