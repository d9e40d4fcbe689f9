/*
 * One feedback category: its shown label and its numeric type code.
 */
package app.settings

data class FeedBackData(
    val name: String,
    var type: Int
)
