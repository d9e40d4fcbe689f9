// Stand-in for Health Connect's Power unit (androidx.health.connect:connect-client), which the Maven
// registry does not serve: a power, kept in kilocalories per day (as a metabolic rate is given).
package androidx.health.connect.client.units

class Power private constructor(private val kilocaloriesPerDay: Double) : Comparable<Power> {

    val inKilocaloriesPerDay: Double get() = kilocaloriesPerDay

    override fun compareTo(other: Power): Int = kilocaloriesPerDay.compareTo(other.kilocaloriesPerDay)

    override fun equals(other: Any?): Boolean = other is Power && kilocaloriesPerDay == other.kilocaloriesPerDay

    override fun hashCode(): Int = kilocaloriesPerDay.hashCode()

    override fun toString(): String = "$kilocaloriesPerDay kcal/day"

    companion object {
        @JvmStatic
        fun kilocaloriesPerDay(value: Double): Power = Power(value)
    }
}
