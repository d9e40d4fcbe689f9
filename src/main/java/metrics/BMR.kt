package metrics

import com.dravanex.healthconnect.unit.HeatUnit

/**
 * One BMR reading; value is expressed in unit, and clientId may be null.
 */
data class BMR(
        val value: Double,
        val timestamp: Long,
        val zoneOffset: Int,
        val unit: HeatUnit,
        val clientId: String?
) {
    /** The zone offset in whole hours, as Health Connect's records take it. */
    val zoneOffsetHours: Int get() = zoneOffset

    /** The client's own id of the record, which lets Health Connect drop a repeated upload. */
    val clientRecordId: String? get() = clientId

    companion object {
        /**
         * The uploader's form: the BMR in heatUnit a day at time (epoch seconds); userId carries the
         * zone offset in whole hours and dedupKey the client id.
         */
        operator fun invoke(bmr: Float, time: Long, userId: Int, heatUnit: HeatUnit, dedupKey: String?): BMR =
            BMR(bmr.toDouble(), time, userId, heatUnit, dedupKey)
    }
}
