/*
 * Wraps a lambda as an Android click listener, forwarding the clicked view.
 */
package clicklisteners

import android.view.View

class RefreshClickListener(private val action: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action(v)
    }
}
