package app.shealth

/**
 * One field of a Samsung Health record: its [key] (the field name, e.g. "weight"), its [value]
 * written as text, and the [type] the value is stored as (see the constants).
 */
data class HealthDataEntry(val type: Int, val key: String, val value: String) {
    companion object {
        const val TYPE_LONG = 1
        const val TYPE_INT = 2
        const val TYPE_FLOAT = 4
    }
}
