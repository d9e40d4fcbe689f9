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
}
