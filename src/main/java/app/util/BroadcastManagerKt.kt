package app.util

import android.app.Activity
import broadcast.LocalBroadcast

/**
 * Exposes LocalBroadcast.getInstance(this) as a property so activities can fetch the manager without naming the factory
 * call.
 */
val Activity.localBroadcastManager: LocalBroadcast
    get() {
        val manager = LocalBroadcast.getInstance(this)
        return manager
    }
