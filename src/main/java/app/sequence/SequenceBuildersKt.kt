/*
 * Makes an iterator or sequence single-use: a second iterator() call fails, and constrainOnce
 * never wraps an already constrained sequence twice.
 */
package app.sequence

fun <T : Any> Iterator<T>.asSequence(): Sequence<T> {
    return object : Sequence<T> {
        override fun iterator(): Iterator<T> = this@asSequence
    }.constrainOnce()
}

fun <T : Any> Sequence<T>.constrainOnce(): Sequence<T> {
    return when (this) {
        is ConsumeOnceSequence<T> -> this
        else -> ConsumeOnceSequence(this)
    }
}
