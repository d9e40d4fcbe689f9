package metrics

/**
 * One record spans startTime to endTime and groups its readings as samples.
 */
data class HeartRate(
        val startTime: Long,
        val endTime: Long,
        val zoneOffset: Int,
        val samples: List<Sample>,
        val clientId: String?
) {
    /**
     * Each sample carries its own timestamp, separate from the record bounds.
     */
    data class Sample(
            val timestamp: Long,
            val heartRate: Int
    ) {
        /** The heart rate in beats per minute, as Health Connect's samples take it. */
        val bpm: Long get() = heartRate.toLong()
    }

    /** The zone offset in whole hours, as Health Connect's records take it. */
    val zoneOffsetHours: Int get() = zoneOffset

    /** The client's own id of the record, which lets Health Connect drop a repeated upload. */
    val clientRecordId: String? get() = clientId
}
