package app.view

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup

/**
 * The steps of building a view tree in code: a context for each new view, then adding it to its
 * parent.
 */
object LayoutInternals {

    /**
     * The context a new view is made with: ctx itself for theme 0 or when ctx already wears that
     * theme, otherwise ctx wrapped in the theme.
     */
    @JvmStatic
    fun wrapContext(ctx: Context, theme: Int): Context =
        if (theme == 0 || (ctx is ThemedContext && ctx.themeRes == theme)) ctx else ThemedContext(ctx, theme)

    /** The context children of this view are made with. */
    @JvmStatic
    fun getContext(view: View): Context = view.context

    @JvmStatic
    fun addView(parent: ViewGroup, child: View) {
        parent.addView(child)
    }

    /**
     * Ends building a root view made for a plain context. Such a context has no content to put
     * the view in, so it stays detached and the caller places it (as a list row, or as a popup's
     * content); nothing is added anywhere.
     */
    @JvmStatic
    fun addToContext(ctx: Context, view: View) {
    }

    private class ThemedContext(base: Context, val themeRes: Int) : ContextThemeWrapper(base, themeRes)
}
