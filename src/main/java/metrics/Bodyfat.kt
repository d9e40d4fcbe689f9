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

    companion object {
        /**
         * The uploader's form: the body fat in percent at time (epoch seconds); userId carries the
         * zone offset in whole hours and dedupKey the client id.
         */
        operator fun invoke(bodyfat: Double, time: Long, userId: Int, dedupKey: String?): Bodyfat =
            Bodyfat(bodyfat, time, userId, dedupKey)
    }
}
