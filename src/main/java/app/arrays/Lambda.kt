/*
 * Base for serializable function objects that fix their arity when constructed.
 */
package app.arrays

import java.io.Serializable

public abstract class Lambda<out R>(override val arity: Int) : ArityFunction<R>, Serializable {
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
