package app.measurement

import com.google.gson.annotations.SerializedName
import scale.model.MeasureRecord

/**
 * The server's answer to "measurements/get_invalid_data.json": the measurements it could not give
 * to any user (weighed by an unknown person), which the app may assign to a user or delete.
 */
data class InvalidDataResult(
    @SerializedName("status_code")
    val statusCode: Int,
    @SerializedName("measurements")
    val measurements: List<MeasureRecord>?
)
