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
)
