package hh

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup

/**
 * Holds the root view built in [context] for [owner]. When [setContentView] is true the view
 * added becomes the content view of the activity behind the context (unwrapping context wrappers
 * to find it); otherwise it is only kept in [view].
 */
class ContextManager<T>(
    override val context: Context,
    val owner: T,
    private val setContentView: Boolean
) : ViewParentContext {

    /** The root view added last, or null before any. */
    var view: View? = null
        private set

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (params != null) {
            view.layoutParams = params
        }
        this.view = view
        if (setContentView) {
            showIn(context, view)
        }
    }

    private fun showIn(ctx: Context, view: View) {
        when (ctx) {
            is Activity -> ctx.setContentView(view)
            is ContextWrapper -> showIn(ctx.baseContext, view)
            else -> throw WrongParentException("$ctx is not an activity, so $view cannot be its content")
        }
    }

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) {
        throw UnsupportedOperationException("ContextManager only takes a root view")
    }

    override fun removeView(view: View?) {
        throw UnsupportedOperationException("ContextManager only takes a root view")
    }
}
