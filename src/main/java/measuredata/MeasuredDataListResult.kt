package measuredata

import com.google.gson.annotations.SerializedName
import scale.model.MeasureRecord

/**
 * 测量数据列表的同步结果
 */
data class MeasuredDataListResult(
        @SerializedName("status_code")
    val status: Int,
        @SerializedName("last_at")
        val lastSynTime: Long,
        @SerializedName("previous_at")
        val previousTime: Long,
        @SerializedName("previous_flag")
        val previousFlag: Int,
        @SerializedName("previous_ary")
        val previousList: List<MeasureRecord>,
        @SerializedName("last_ary")
        val lastList: List<MeasureRecord>,
        @SerializedName("delete_ary")
        val deleteArray: List<Long>,
        @SerializedName("measurements")
        val measuredDataList: List<MeasureRecord>
) {
    // The fields under the names the repository reads them by.
    val resultCode: Int get() = status
    val lastSyncAt: Long get() = lastSynTime
    val previousAt: Long get() = previousTime
    val syncFlag: Int get() = previousFlag
    val deletedIds: List<Long> get() = deleteArray

    /** The measurements changed on the server since the last sync ("last_ary"). */
    val updatedDataList: List<MeasureRecord> get() = lastList

    /** The uploaded measurements as the server stored them, in the order sent. */
    val dataList: List<MeasureRecord> get() = measuredDataList
}
