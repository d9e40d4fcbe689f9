package metrics

import com.dravanex.healthconnect.unit.WeightUnit

/**
 * One weight reading; value is expressed in unit, and clientId may be null.
 */
data class Weight (
    val value: Double,
    val timestamp: Long,
    val zoneOffset: Int,
    val unit: WeightUnit,
    val clientId: String?
) {
    /** The zone offset in whole hours, as Health Connect's records take it. */
    val zoneOffsetHours: Int get() = zoneOffset

    /** The client's own id of the record, which lets Health Connect drop a repeated upload. */
    val clientRecordId: String? get() = clientId

    companion object {
        /**
         * The uploader's form: the weight in weightUnit at time (epoch seconds); userId carries the
         * zone offset in whole hours and dedupKey the client id.
         */
        operator fun invoke(weight: Float, time: Long, userId: Int, weightUnit: WeightUnit, dedupKey: String?): Weight =
            Weight(weight.toDouble(), time, userId, weightUnit, dedupKey)
    }
}
