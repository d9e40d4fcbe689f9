package util

import android.view.View

object UIHelper {

    /** A view id unused so far in this process. */
    @JvmStatic
    fun generateViewId(): Int = View.generateViewId()
}
