package app.base2

/**
 * Decides what a call made through it gives back when it fails.
 */
interface Adapter<T> {
    /**
     * Called with the failure of a call; what it returns is the call's result. By default the
     * call gives back no value (null) and the failure goes no further.
     */
    suspend fun handleError(ex: AdapterException): T? = null
}
