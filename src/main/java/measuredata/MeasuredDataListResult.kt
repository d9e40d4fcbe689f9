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
)
