package app.wrist.model

/**
 * The step summary of the newest stored day (or four empty strings when nothing is stored).
 */
data class SummaryItem(
    private val steps: String,
    private val target: String,
    private val calories: String,
    private val meters: String
) : StepData {
    override fun stepNum(): String = steps
    override fun stepTarget(): String = target
    override fun calorie(): String = calories
    override fun distance(): String = meters
}
