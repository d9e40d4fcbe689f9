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
    )
}
