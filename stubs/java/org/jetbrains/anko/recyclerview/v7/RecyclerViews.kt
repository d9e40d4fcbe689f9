// Stands in for Anko's RecyclerView support (org.jetbrains.anko.recyclerview.v7), which the Maven
// registry does not serve. Written from the app's callers.
package org.jetbrains.anko.recyclerview.v7

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Creates a RecyclerView with the layout's context, runs [init] on it, adds it to this layout and returns it. */
inline fun ViewGroup.recyclerView(init: RecyclerView.() -> Unit = {}): RecyclerView {
    val view = RecyclerView(context)
    view.init()
    addView(view)
    return view
}
