package app.click

import androidx.recyclerview.widget.RecyclerView

/**
 * The measure screen's name for jumping its honeycomb list to a row (onConnected brings it back
 * to the first row): scrolls to [position] at once, without animation.
 */
fun RecyclerView.q1(position: Int) {
    scrollToPosition(position)
}
