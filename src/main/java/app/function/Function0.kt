/*
 * Callback with no arguments that returns a non-null value of R.
 */
package app.function

fun interface Function0<R: Any> : Function<R> {
    fun apply(): R
}
