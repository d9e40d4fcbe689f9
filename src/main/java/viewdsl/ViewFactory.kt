package viewdsl

import android.content.Context
import android.view.View

/** Hands out the function that builds one kind of view from a context. */
class ViewFactory<out T : View>(private val create: (Context) -> T) {
    fun createFactory(): (Context) -> T = create
}
