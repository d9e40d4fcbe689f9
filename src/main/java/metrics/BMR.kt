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
)
