/*
 * Lazily creates one shared ProviderConnection under a lock, bound to the application context and
 * to the looper of a newly started HandlerThread. Later calls return that same connection whatever
 * context they pass.
 */
package app.provider

import android.content.Context
import android.os.HandlerThread
import android.os.Looper
import app.connection.ProviderConnection

/** provider的连接管理器 */
object ProviderConnectionManager {
    private var connection: ProviderConnection? = null

    private fun createLooper(): Looper {
        return HandlerThread("ProviderConnectionManager", 9).run {
            start()
            looper
        }
    }

    fun getConnection(context: Context): ProviderConnection {
        return synchronized(this) {
            connection ?: ProviderConnection(context.applicationContext, createLooper()).also {
                connection = it
            }
        }
    }
}
