/*
 * Runs a View-receiver lambda on the clicked view as its click handler.
 */
package click

import android.view.View

class ActionClickListener(private val action: View.() -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        action.invoke(v)
    }
}
