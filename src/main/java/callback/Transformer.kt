/*
 * Converts a source value into a result, also given a Kotlin property reference.
 */
package callback

import kotlin.reflect.KProperty

interface Transformer<T, V> {

    fun apply(source: T, property: KProperty<*>): V
}
