package hh

import android.view.View

/** Padding setters that keep the other sides as they are. */
object k_2 {
    /** Sets the bottom padding. */
    fun b(view: View, value: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, value)
    }

    /** Sets the same padding on the left and right. */
    fun c(view: View, value: Int) {
        view.setPadding(value, view.paddingTop, value, view.paddingBottom)
    }
}
