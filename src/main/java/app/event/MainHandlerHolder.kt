package app.event

import android.os.Handler

/**
 * Process-wide holder, so every reader sees the same handler and flags until they are changed.
 */
object MainHandlerHolder {
    var handler: Handler? = null //activity自己实现的handler
        private set
    @set:JvmName("assignReady")
    var ready = false //当前时需是准备好
    @set:JvmName("assignPaused")
    var paused = false //是否应该暂停

    /**
     * The [ready] flag under the name the band's data receiver uses.
     */
    var isReady: Boolean
        get() = ready
        @JvmName("assignIsReady") set(value) {
            ready = value
        }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun isPaused(): Boolean = paused

    /**
     * Replaces any handler stored before; the setter is private, so this is the only way to assign
     * it.
     */
    fun updateHandler(handler: Handler) {
        this.handler = handler
    }

    /** The same as [updateHandler], under the name the main screen uses. */
    fun setHandler(handler: Handler) = updateHandler(handler)
}
