/*
 * Gson model for a day-detail response: the JSON array under record_ary maps to a list of records,
 * each with a number, a type string and start and end times kept as raw strings.
 */
package app.wrist.model

import com.google.gson.annotations.SerializedName

data class WristPeyDayDetailResult(
        @SerializedName("record_ary")
        val peyDayDetail: ArrayList<PeyDayDetailData>) {
    data class PeyDayDetailData constructor(@SerializedName("record_number")
                                            val recordNumber: Int,
                                            @SerializedName("record_type")
                                            val recordType: String,
                                            @SerializedName("start_time")
                                            val startTime: String,
                                            @SerializedName("end_time")
                                            val endTime: String)

}
