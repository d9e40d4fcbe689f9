/*
 * Function forms of the View and TextView colour setters, passing the colour straight through.
 */
package extensions

import android.view.View
import android.widget.TextView

fun setBackgroundColor(view: View, color: Int) {
    view.setBackgroundColor(color)
}

fun setTextColor(view: TextView, color: Int) {
    view.setTextColor(color)
}
