/*
 * Forwards each click, with its possibly null view, to the handler function.
 */
package click.relay

import android.view.View

class ClickRelayU(private val handler: (v: View?) -> Unit): View.OnClickListener {

    override fun onClick(v: View?) {
        handler(v)
    }
}
