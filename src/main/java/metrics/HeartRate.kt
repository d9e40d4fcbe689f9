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

        companion object {
            /** The uploader's form: the reading at time (epoch seconds). */
            operator fun invoke(time: Long, heartRate: Int): Sample = Sample(timestamp = time, heartRate = heartRate)
        }
    }

    /** The zone offset in whole hours, as Health Connect's records take it. */
    val zoneOffsetHours: Int get() = zoneOffset

    /** The client's own id of the record, which lets Health Connect drop a repeated upload. */
    val clientRecordId: String? get() = clientId

    companion object {
        /**
         * The uploader's form: the span from startTime to endTime (epoch seconds) and its samples;
         * userId carries the zone offset in whole hours and dedupKey the client id.
         */
        operator fun invoke(startTime: Long, endTime: Long, userId: Int, samples: List<Sample>, dedupKey: String?): HeartRate =
            HeartRate(startTime = startTime, endTime = endTime, zoneOffset = userId, samples = samples, clientId = dedupKey)
    }
}
