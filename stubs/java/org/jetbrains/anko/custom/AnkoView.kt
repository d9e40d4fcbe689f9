// Stands in for Anko (org.jetbrains.anko.custom), which the Maven registry does not serve: building
// any view from a factory inside the DSL. Written from the app's callers.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup

/** A theme of 0 means none: the context is used as it is. */
@PublishedApi
internal fun themedContext(ctx: Context, theme: Int): Context =
    if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)

/**
 * Creates a view with [factory] from the layout's context (wrapped in [theme] unless it is 0), runs
 * [init] on it, adds it to this layout and returns it.
 */
inline fun <T : View> ViewGroup.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(themedContext(context, theme))
    view.init()
    addView(view)
    return view
}

/** Creates a view with [factory] from this context (wrapped in [theme] unless it is 0) and runs [init]; nothing is attached. */
inline fun <T : View> Context.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(themedContext(this, theme))
    view.init()
    return view
}
