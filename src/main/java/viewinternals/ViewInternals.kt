/*
 * Forwards each call unchanged to app.view.LayoutInternals, so code using either set of names runs
 * the same step.
 */
package viewinternals

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.view.LayoutInternals

/**
 * The view-building steps of app.view.LayoutInternals under the names the popups use.
 */
object ViewInternals {

    @JvmStatic
    fun wrapContext(ctx: Context, theme: Int): Context = LayoutInternals.wrapContext(ctx, theme)

    @JvmStatic
    fun contextOf(view: View): Context = LayoutInternals.getContext(view)

    @JvmStatic
    fun addView(parent: ViewGroup, child: View) {
        LayoutInternals.addView(parent, child)
    }

    @JvmStatic
    fun attachToContext(ctx: Context, view: View) {
        LayoutInternals.addToContext(ctx, view)
    }
}
