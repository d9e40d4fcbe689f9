package app.wrist.model

/**
 * One heart-rate zone row: the zone's colour (an ARGB int), its name, its bpm range as text
 * (for example "120～134") and a line describing the zone.
 */
data class InfoItem(
    val color: Int,
    val title: String,
    val value: String,
    val description: String
)
