package app.settings

/**
 * Unit option label; choose marks the currently selected one.
 */
data class UnitData(
    val name: String,
    var choose: Boolean
)
