package app.wrist.model

/**
 * The step summary heading the wristband home list: steps walked, the step goal, calories and
 * distance in metres, each as text ("" when there is no data yet).
 */
interface StepData {
    fun stepNum(): String
    fun stepTarget(): String
    fun calorie(): String
    fun distance(): String
}
