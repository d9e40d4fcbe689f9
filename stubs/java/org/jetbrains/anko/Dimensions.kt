// Stands in for Anko (org.jetbrains.anko), which the Maven registry does not serve: sizes in dp
// and the two special layout sizes. Written from the app's callers.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** Width or height that fills the parent. */
const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

/** Width or height that fits the content. */
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Converts [value] dp to whole pixels with the display density of this context. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** Converts [value] dp to whole pixels with the display density of this context. */
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

/** Converts [value] dp to whole pixels with the display density of the view's context. */
fun View.dip(value: Int): Int = context.dip(value)

/** Converts [value] dp to whole pixels with the display density of the view's context. */
fun View.dip(value: Float): Int = context.dip(value)
