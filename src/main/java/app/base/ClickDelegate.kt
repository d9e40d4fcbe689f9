/*
 * Turns a Function1 callback into a click listener that gets the clicked view.
 */
package app.base

import android.view.View
import app.function.Function1

class ClickDelegate(private val callback: Function1<View, Unit>) : View.OnClickListener {
    override fun onClick(v: View) {
        callback.apply(v)
    }
}
