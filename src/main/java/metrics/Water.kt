package metrics

import com.dravanex.healthconnect.unit.WeightUnit

/**
 * One water reading; value is expressed in the given WeightUnit.
 */
data class Water(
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
         * The uploader's form: the water mass in weightUnit at time (epoch seconds); userId carries
         * the zone offset in whole hours and dedupKey the client id.
         */
        operator fun invoke(water: Double, time: Long, userId: Int, weightUnit: WeightUnit, dedupKey: String?): Water =
            Water(water, time, userId, weightUnit, dedupKey)
    }
}
