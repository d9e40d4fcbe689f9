package hh

import android.content.Context
import android.view.ViewManager

/**
 * A view parent that is not a ViewGroup: it wraps a context and takes the root view built in it.
 * ViewHelper accepts it beside ViewGroup as a place to add views to.
 */
interface ViewParentContext : ViewManager {
    val context: Context
}
