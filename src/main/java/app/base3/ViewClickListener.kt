/*
 * Adapts a Kotlin function to View.OnClickListener, passing the clicked view through.
 */
package app.base3

import android.view.View

class ViewClickListener(private val action: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        action(v)
    }
}
