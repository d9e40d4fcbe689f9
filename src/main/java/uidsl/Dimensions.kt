package uidsl

import android.content.Context
import android.view.ViewGroup
import viewdsl.DimensionUtils

/** Converts [dp] to whole pixels with the display density of [ctx]. */
fun dpToPx(ctx: Context, dp: Int): Int = DimensionUtils.dpToPx(ctx, dp)

/** Gives [params] the same margin on the left and right. */
fun setHorizontalMargin(params: ViewGroup.MarginLayoutParams, margin: Int) {
    params.leftMargin = margin
    params.rightMargin = margin
}
