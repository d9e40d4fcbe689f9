package hh

import android.view.ViewGroup

/** The two special layout sizes: a() fills the parent, b() fits the content. */
object j_2 {
    fun a(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    fun b(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
