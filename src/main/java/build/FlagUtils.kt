/*
 * Returns an immutability flag bit on API 23 and later, otherwise zero.
 */
package build

import android.os.Build

object FlagUtils {

    @JvmStatic
    fun getImmutableFlag() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    // Same value as PendingIntent.FLAG_IMMUTABLE
    {
        0x04000000
    } else 0
}
