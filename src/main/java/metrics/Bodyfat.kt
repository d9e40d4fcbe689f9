package metrics

/**
 * Unlike Bone, Water and Weight, value here carries no unit field.
 */
data class Bodyfat(
        val value: Double,
        val timestamp: Long,
        val zoneOffset: Int,
        val clientId: String?
) {
    /** The zone offset in whole hours, as Health Connect's records take it. */
    val zoneOffsetHours: Int get() = zoneOffset

    /** The client's own id of the record, which lets Health Connect drop a repeated upload. */
    val clientRecordId: String? get() = clientId

    /** The body fat, in percent. */
    val percentage: Double get() = value
}
