package app.history

import android.view.View

/**
 * Hides a day cell and drops its background so no selection drawable lingers.
 */
internal object HideViewAction : (View) -> Unit {
    override fun invoke(it: View) {
        it.visibility = View.GONE
        it.background = null
    }
}
