package viewdsl

import android.view.ViewGroup

/** The two special layout sizes. */
object LayoutParamsUtils {
    fun matchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    fun wrapContent(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
