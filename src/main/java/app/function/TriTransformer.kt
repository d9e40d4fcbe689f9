/*
 * Callback that takes three non-null arguments; its result R may be null.
 */
package app.function

fun interface TriTransformer<P1 : Any, P2 : Any, P3: Any, R: Any?> : Function<R> {
    fun apply(p1: P1, p2: P2, p3: P3): R
}
