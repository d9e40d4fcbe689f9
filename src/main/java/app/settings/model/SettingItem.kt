package app.settings.model

/**
 * One row of the system settings list: its icon, its name (the string resource id, which also
 * names the row when it is tapped), and whether it opens or closes a group of rows.
 */
data class SettingItem(
    val iconResId: Int,
    val nameResId: Int,
    private val groupHead: Boolean,
    private val groupTail: Boolean
) {
    /** First row of a group; a gap and a line go above it. */
    fun isGroupHead(): Boolean = groupHead

    /** Last row of a group; a line goes below it. */
    fun isGroupTail(): Boolean = groupTail
}
