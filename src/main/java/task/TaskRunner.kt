package task

/**
 * Holds the one action to run when the wristband sends its shutter command; a screen sets it
 * with execute, and the receiver runs whatever is held.
 */
object TaskRunner {

    @Volatile
    var callback: TaskCallback? = null

    /** Replaces the held action. */
    fun execute(callback: TaskCallback) {
        this.callback = callback
    }
}
