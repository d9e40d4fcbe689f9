package cd

/**
 * The display unit codes a chart value formatter is set to: weights in kilograms, jin (catty),
 * stones or pounds, or a plain whole number. Kilograms, pounds and stones use the codes of the
 * weight-unit setting (1, 2, 3). [units] lists them, kilograms first as the default.
 */
class UnitType {
    fun kg(): Int = 1
    fun lb(): Int = 2
    fun st(): Int = 3
    fun jin(): Int = 4
    fun integer(): Int = 5

    fun units(): IntArray = intArrayOf(kg(), jin(), st(), lb(), integer())

    companion object {
        @JvmField
        val constants = UnitType()
    }
}
