package app.shealth

import app.ble3.Logger
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore

/** Writes weight records into Samsung Health's weight data type. */
class WeightUtil(private val store: HealthDataStore, private val callback: WeightUtilListener.Callback) {

    /**
     * Inserts one weight record made of [entries] and reports whether the insert succeeded.
     * Each entry is put under its key with the type it names; a value that does not parse as
     * that type fails the whole record.
     */
    fun upload(entries: List<HealthDataEntry>, result: (Boolean) -> Void?) {
        val data = HealthData()
        try {
            for (entry in entries) {
                when (entry.type) {
                    HealthDataEntry.TYPE_LONG -> data.putLong(entry.key, entry.value.toLong())
                    HealthDataEntry.TYPE_INT -> data.putInt(entry.key, entry.value.toInt())
                    HealthDataEntry.TYPE_FLOAT -> data.putFloat(entry.key, entry.value.toFloat())
                    else -> data.putString(entry.key, entry.value)
                }
            }
        } catch (e: NumberFormatException) {
            Logger.e(TAG, "upload, bad value: ${e.message}")
            result(false)
            return
        }
        val request = HealthDataResolver.InsertRequest.Builder().setDataType(WEIGHT_TYPE).build()
        request.addHealthData(data)
        try {
            HealthDataResolver(store, null).insert(request).setResultListener { baseResult ->
                val ok = baseResult.status == HealthDataResolver.BaseResult.STATUS_SUCCESSFUL
                if (ok) callback.onInserted(baseResult.count) else callback.onInsertFailed(baseResult.status)
                result(ok)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "upload, insert failed: ${e.message}")
            result(false)
        }
    }

    companion object {
        private const val TAG = "SHealth"
        const val WEIGHT_TYPE = "com.samsung.health.weight"
    }
}
