package hh

import android.content.Context

/** dp to whole pixels with the display density of the context, for fractional (a) and whole (b) dp. */
object l_2 {
    fun a(ctx: Context, dp: Float): Int = (dp * ctx.resources.displayMetrics.density).toInt()

    fun b(ctx: Context, dp: Int): Int = (dp * ctx.resources.displayMetrics.density).toInt()
}
