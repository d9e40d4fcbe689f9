package metrics

import com.dravanex.healthconnect.unit.WeightUnit

/**
 * One bone reading; value is expressed in the given WeightUnit.
 */
data class Bone(
        val value: Double,
        val timestamp: Long,
        val zoneOffset: Int,
        val unit: WeightUnit,
        val clientId: String?
)
