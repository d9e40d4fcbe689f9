/*
 * Wraps a lambda as a View.OnClickListener, passing each clicked view to it.
 */
package view.click

import android.view.View

class ClickListenerAdapter(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action(v)
    }

}
