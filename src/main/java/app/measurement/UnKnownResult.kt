/*
 * Gson-mapped holder for the nullable list read from the measurement_temps_ary field.
 */
package app.measurement

import com.google.gson.annotations.SerializedName
import com.calnoto.foreign.measure.result.UnKnownData

data class UnKnownResult(
    @SerializedName("measurement_temps_ary")
    val unknownDataList: ArrayList<UnKnownData>?
)
