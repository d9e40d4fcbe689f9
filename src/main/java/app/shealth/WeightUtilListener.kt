package app.shealth

/** Listeners of [WeightUtil]. */
interface WeightUtilListener {
    /** Told how each weight insert ended; both methods do nothing unless overridden. */
    interface Callback {
        fun onInserted(count: Int) {}

        fun onInsertFailed(status: Int) {}
    }
}
