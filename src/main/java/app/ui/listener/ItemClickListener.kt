/*
 * Adapts a (View) -> Unit lambda to View.OnClickListener and passes it the clicked view.
 */
package app.ui.listener

import android.view.View

class ItemClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        action(view)
    }
}
