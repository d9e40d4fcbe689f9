package app.base2

/**
 * A failure of a call made through an [Adapter], with the failure that caused it.
 */
class AdapterException(message: String?, cause: Throwable? = null) : Exception(message, cause)
