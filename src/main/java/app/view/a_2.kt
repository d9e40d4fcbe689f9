package app.view

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * The steps of building a view tree in code, as the code-built rows call them on [a]: a context
 * for each new view ([f]), the context children of a view are made with ([e]), adding a view to
 * its parent ([c]) and ending a root view made for a plain context ([b]). Each step is the one in
 * [LayoutInternals].
 */
class a_2 {

    /** The context a new view is made with: ctx, or ctx wrapped in the theme. */
    fun f(ctx: Context, theme: Int): Context = LayoutInternals.wrapContext(ctx, theme)

    /** The context children of this view are made with. */
    fun e(view: View): Context = LayoutInternals.getContext(view)

    /** Adds child to parent. */
    fun c(parent: ViewGroup, child: View) = LayoutInternals.addView(parent, child)

    /** Ends building a root view made for a plain context; the caller places the view. */
    fun b(ctx: Context, view: View) = LayoutInternals.addToContext(ctx, view)

    companion object {
        @JvmField
        val a = a_2()
    }
}
