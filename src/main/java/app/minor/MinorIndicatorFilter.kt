package app.minor

/**
 * The indicators kept from users under 18: visceral fat (6), muscle (8), skeletal muscle (9), bone
 * (10), protein (11) and body age (13), by indicator type as [app.measure.IndicatorItem] numbers
 * them. Their values are worked out for adults and are not shown to, or exported for, minors.
 */
object MinorIndicatorFilter {

    private val restricted = listOf(6, 8, 9, 10, 11, 13)

    @JvmStatic
    fun restrictedIndexes(): List<Int> = restricted
}
