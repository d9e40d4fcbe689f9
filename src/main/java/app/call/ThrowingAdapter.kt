/*
 * Adapter whose error handler rethrows the received AdapterException unchanged instead of
 * returning a value.
 */
package app.call

import app.base2.Adapter
import app.base2.AdapterException

class ThrowingAdapter<T> : Adapter<T> {
    override suspend fun handleError(ex: AdapterException): T {
        throw ex
    }
}
