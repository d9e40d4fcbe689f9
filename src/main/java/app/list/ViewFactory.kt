/*
 * Contract for holders that build their row view from a context.
 */
package app.list

import android.content.Context
import android.view.View

interface ViewFactory {
    fun createView(context: Context): View
}
