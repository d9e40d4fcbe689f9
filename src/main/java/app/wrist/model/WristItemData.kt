/*
 * A checkable list row with image, name, and group start/end flags.
 */
package app.wrist.model

data class WristItemData(val imageRes: Int, val nameRes: String, var checked: Boolean, val isGroupFirst: Boolean, val isGroupEnd: Boolean) {
}
