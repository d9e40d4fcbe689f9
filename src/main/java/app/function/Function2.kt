/*
 * Callback that takes two non-null arguments; its result R may be null.
 */
package app.function

fun interface Function2<P1 : Any, P2 : Any, R: Any?> : Function<R> {
    fun apply(p1: P1, p2: P2): R
}
