/*
 * Callback that takes one non-null argument and returns a non-null R.
 */
package app.function

fun interface Function1<P1 : Any, R: Any> : Function<R> {
    fun apply(arg1: P1): R
}
