package app.view

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import hh.ContextManager
import hh.ViewParentContext
import hh.WrongParentException

object ViewHelper {

    /** The context a new view is made with: ctx, or ctx wrapped in the theme (see LayoutInternals). */
    fun wrapContext(ctx: Context, theme: Int): Context = LayoutInternals.wrapContext(ctx, theme)

    /** The context children of this view are made with. */
    fun contextOf(view: View): Context = LayoutInternals.getContext(view)


    /*
     * Adds the view through a view manager that wraps the activity or context.
     */
    fun <T : View> addToActivity(activity: Activity, view: T) {
        // The activity is both the wrapped context and the owner here, and the third argument is
        // true, unlike addToContext.
        val activityManager = ContextManager(activity, this, true)
        addView2(activityManager, view)
    }

    fun <T : View> addToContext(ctx: Context, view: T)
    {
        val activityManager = ContextManager(ctx, ctx, false)
        addView2(activityManager, view)
    }

    /**
     * Only ViewGroup and ViewParentContext are accepted; any other ViewManager throws
     * WrongParentException instead of being ignored.
     */
    fun <T : View> addView2(ownerParent: ViewManager, view: T): Unit =
        when (ownerParent) {
            is ViewGroup -> ownerParent.addView(view)
            is ViewParentContext -> ownerParent.addView(view, null)
            else -> throw WrongParentException("$ownerParent is the wrong parent")
        }

    /**
     * Runs the style on the view first, then recursively on every descendant, so a parent's style
     * is applied before its children's.
     */
    fun applyStyle(v: View, style: View.() -> Unit) {
        v.style()
        if (v is ViewGroup) {
            (0..v.childCount-1).forEach { v.getChildAt(it)?.let { applyStyle(it, style) } }
        }
    }


    /** Runs the action on the view. */
    fun applyTo(v: View, action: (View) -> Unit) = action(v)

    /** Adds the view to its parent, as addView2 does. */
    fun <T : View> addView(ownerParent: ViewManager, view: T): Unit = addView2(ownerParent, view)

    fun getParentContext(parent: ViewManager): Context = when (parent) {
        is ViewGroup -> parent.context
        is ViewParentContext -> parent.context
        else -> throw WrongParentException("$parent is the wrong parent")
    }



    /**
     * A zero theme id, or a context already wrapped with the same theme, returns ctx as is so
     * wrappers do not stack.
     */
    internal fun themedContext(ctx: Context, themeRes: Int): Context =
        if (themeRes == 0 || (ctx is ThemeWrapper && ctx.themeRes == themeRes))
            ctx
        else
            ThemeWrapper(ctx, themeRes)


    private class ThemeWrapper(context: Context, val themeRes: Int) : ContextThemeWrapper(context, themeRes)
}
