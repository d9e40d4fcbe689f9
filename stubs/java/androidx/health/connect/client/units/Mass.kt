// Stand-in for Health Connect's Mass unit (androidx.health.connect:connect-client), which the Maven
// registry does not serve: a mass, kept in kilograms.
package androidx.health.connect.client.units

class Mass private constructor(private val kilograms: Double) : Comparable<Mass> {

    val inKilograms: Double get() = kilograms

    override fun compareTo(other: Mass): Int = kilograms.compareTo(other.kilograms)

    override fun equals(other: Any?): Boolean = other is Mass && kilograms == other.kilograms

    override fun hashCode(): Int = kilograms.hashCode()

    override fun toString(): String = "$kilograms kg"

    companion object {
        private const val KILOGRAMS_PER_POUND = 0.45359237

        @JvmStatic
        fun kilograms(value: Double): Mass = Mass(value)

        @JvmStatic
        fun pounds(value: Double): Mass = Mass(value * KILOGRAMS_PER_POUND)
    }
}
