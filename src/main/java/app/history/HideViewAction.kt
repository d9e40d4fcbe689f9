package app.history

import android.view.View

/** Hides a calendar cell while keeping its place in the grid. */
object HideViewAction : (View) -> Unit {
    override fun invoke(view: View) {
        view.visibility = View.INVISIBLE
    }
}
