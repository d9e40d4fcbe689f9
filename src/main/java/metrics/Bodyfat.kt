package metrics

/**
 * Unlike Bone, Water and Weight, value here carries no unit field.
 */
data class Bodyfat(
        val value: Double,
        val timestamp: Long,
        val zoneOffset: Int,
        val clientId: String?
)
