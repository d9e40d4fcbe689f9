/*
 * Asks for several runtime permissions at once and reports, for each one, whether it was granted.
 * Before launching, getSynchronousResult answers at once when every permission is already held.
 * Otherwise the request intent runs, and parseResult pairs the returned names with their grant
 * codes.
 */
package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ResultContract<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(context: Context, input: Array<String>): Intent =
        buildIntent(input)

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        if (input.isEmpty()) return SynchronousResult(mapOf())

        var allGranted = true
        input.forEach {
            if (ContextCompat.checkSelfPermission(context, it)
                != PackageManager.PERMISSION_GRANTED
            ) {
                allGranted = false
                // return@forEach only moves on to the next permission, so the loop still checks
                // all of them; once false, allGranted stays false.
                return@forEach
            }
        }

        if (allGranted) {
            return SynchronousResult(input.associate { it to true })
        }
        // Null tells the caller to launch the request intent instead.
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A non-OK result code, a missing intent or a missing array each give an empty map.
        if (resultCode != Activity.RESULT_OK) return mapOf()
        if (intent == null) return mapOf()

        val permissions =
            intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults =
            intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")

        if (grantResults == null || permissions == null) return mapOf()

        val size = grantResults.size
        val result = ArrayList<Boolean>(size)

        grantResults.forEach {
            result.add(it == PackageManager.PERMISSION_GRANTED)
        }

        // zip pairs names and results by position and stops at the shorter list. For example,
        // [CAMERA, RECORD_AUDIO] with [0, -1] gives CAMERA=true and RECORD_AUDIO=false.
        return permissions.asList().zip(result).toMap()
    }

    companion object {
        /**
         * Builds the intent that asks the system for the given permissions.
         */
        fun buildIntent(input: Array<out String>): Intent =
            Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }
}
