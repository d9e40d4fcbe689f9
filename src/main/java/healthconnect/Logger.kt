package healthconnect

/**
 * Receives the Health Connect wrapper's messages (failed permission checks, an unavailable SDK);
 * HealthConnect has none until setLogger is called.
 */
fun interface Logger {
    fun log(tag: String, message: String)
}
