// Stand-in for Health Connect's Percentage unit (androidx.health.connect:connect-client), which the
// Maven registry does not serve: a share in percent, e.g. 21.5 for 21.5 %.
package androidx.health.connect.client.units

class Percentage(val value: Double) : Comparable<Percentage> {

    override fun compareTo(other: Percentage): Int = value.compareTo(other.value)

    override fun equals(other: Any?): Boolean = other is Percentage && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "$value%"
}
