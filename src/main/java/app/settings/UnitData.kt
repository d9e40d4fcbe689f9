package app.settings

/**
 * Unit option label; choose marks the currently selected one.
 */
data class UnitData(
    val name: String,
    var choose: Boolean
) {
    /** Whether this option is the chosen one: the same flag as [choose]. */
    var isChosen: Boolean
        get() = choose
        set(value) {
            choose = value
        }

    /** The same flag as [choose], under the name the unit screens use. */
    var chosen: Boolean
        @JvmName("getChosenFlag")
        get() = choose
        @JvmName("setChosenFlag")
        set(value) {
            choose = value
        }
}
