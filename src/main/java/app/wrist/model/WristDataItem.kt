package app.wrist.model

import android.graphics.Bitmap

/**
 * One card of the wristband home list (heart rate, sleep, the band itself). The title, compared
 * with the localized strings, tells the cards apart. content is the card's value as text (bpm, or
 * minutes of sleep), timestamp the day it belongs to (0 for none) and batteryLevel the band's
 * battery in percent. The row that ends the list hides its divider: isLast is set by the list,
 * isDividerHidden is what the row reads.
 */
interface WristDataItem {
    fun image(): Bitmap?
    fun title(): String
    fun content(): String
    fun timestamp(): Long
    fun setTimestamp(timestamp: Long)
    fun batteryLevel(): Int
    var isLast: Boolean
    val isDividerHidden: Boolean
}
