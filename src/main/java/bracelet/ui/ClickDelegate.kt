package bracelet.ui

import android.view.View

/**
 * Forwards clicks to a Kotlin function.
 */
class ClickDelegate(private val listener: (View?) -> Unit) : View.OnClickListener {
    /**
     * The view may be null and is passed on unchanged to the listener.
     */
    override fun onClick(view: View?) {
        listener(view)
    }
}
