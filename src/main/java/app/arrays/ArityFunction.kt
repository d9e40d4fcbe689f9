/*
 * Declares a function type that also reports how many arguments it takes.
 */
package app.arrays

public interface ArityFunction<out R> : Function<R> {
    public val arity: Int
}
