package app.wrist.model

import android.graphics.Bitmap

/**
 * A card of the wristband home list; see WristDataItem. The timestamp may be given in seconds or
 * milliseconds; the row turns seconds into milliseconds through setTimestamp.
 */
class HomeCardItem(
    private val icon: Bitmap?,
    private val title: String,
    private var timestamp: Long,
    private val content: String,
    private val batteryLevel: Int,
    override var isLast: Boolean
) : WristDataItem {
    override fun image(): Bitmap? = icon
    override fun title(): String = title
    override fun content(): String = content
    override fun timestamp(): Long = timestamp
    override fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }
    override fun batteryLevel(): Int = batteryLevel
    override val isDividerHidden: Boolean
        get() = isLast

    override fun toString(): String {
        return "HomeCardItem(title=$title, timestamp=$timestamp, content=$content, batteryLevel=$batteryLevel, isLast=$isLast)"
    }
}
