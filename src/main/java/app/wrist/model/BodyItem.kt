package app.wrist.model

/**
 * One row of the wristband settings list: its icon, its title (a string resource, which also tells
 * the rows apart) and the state text shown on its right.
 *
 * groupEnd marks the row where the block above it ends and a new block of settings starts; the
 * settings list's decoration leaves a wide gap and draws a full-width line above such a row.
 * showAction marks the rows that carry a control of their own on the right (the lift-to-wake
 * switch, the firmware-update state).
 */
class BodyItem(
    val iconRes: Int,
    val titleRes: Int,
    private val groupEnd: Boolean,
    val showAction: Boolean,
    var stateText: String
) {
    fun isGroupEnd(): Boolean = groupEnd
}
