package app.util

import android.app.Activity
import j1.a_2

/**
 * Exposes a_2.b(this) as a property so activities can fetch the manager without naming the factory
 * call.
 */
val Activity.localBroadcastManager: a_2
    get() {
        val manager = a_2.b(this)
        return manager
    }
