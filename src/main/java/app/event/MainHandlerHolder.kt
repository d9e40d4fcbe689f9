package app.event

import android.os.Handler

/**
 * Process-wide holder, so every reader sees the same handler and flags until they are changed.
 */
object MainHandlerHolder {
    var handler: Handler? = null //activity自己实现的handler
        private set
    var ready = false //当前时需是准备好
    var paused = false //是否应该暂停

    /**
     * Replaces any handler stored before; the setter is private, so this is the only way to assign
     * it.
     */
    fun updateHandler(handler: Handler) {
        this.handler = handler
    }
}
