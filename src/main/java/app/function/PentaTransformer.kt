/*
 * Callback that takes five non-null arguments; its result R may be null.
 */
package app.function

fun interface PentaTransformer<P1 : Any, P2 : Any, P3: Any, P4: Any, P5: Any, R: Any?> : Function<R> {
    fun apply(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R
}
