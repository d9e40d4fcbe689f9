package viewdsl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Width or height that fills the parent. */
const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

/** Width or height that fits the content. */
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Converts [dp] to whole pixels with the display density of this context. */
fun Context.DP(dp: Int): Int = DimensionUtils.dpToPx(this, dp)

private fun writeOnly(name: String): Nothing =
    throw UnsupportedOperationException("$name can be set but not read back")

/** The text colour for every state; reads back the colour currently drawn. */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.singleLine: Boolean
    get() = writeOnly("singleLine")
    set(value) = setSingleLine(value)

/** The same padding on all four sides. */
var View.padding: Int
    get() = writeOnly("padding")
    set(value) = setPadding(value, value, value, value)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)
