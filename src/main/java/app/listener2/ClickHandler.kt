/*
 * Wraps a lambda as a View.OnClickListener, passing each clicked view to it.
 */
package app.listener2

import android.view.View

class ClickHandler(private val handler: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        handler(v)
    }
}
