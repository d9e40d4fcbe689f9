@file:JvmName("WeightMath")

package app.math

import numbers.NumberUtils

/**
 * One decimal, half-up, e.g. 22.46 gives 22.5.
 */
fun roundOne(value: Float): Float = NumberUtils.round(value, 1)

/**
 * One-decimal text, e.g. 1.25 gives "1.3".
 */
fun formatValue(value: Float): String = NumberUtils.format(value)

/**
 * A weight in kilograms as pound text with its unit, e.g. 70 gives "154.3lb".
 */
fun formatWeightText(kg: Float): String = NumberUtils.format(NumberUtils.kgToLb(kg)) + "lb"

/**
 * A weight kept in kilograms as the pounds shown, to one decimal (70 gives 154.3): the measure
 * tab subtracts two of these for the difference it shows in lb.
 */
fun convertToKg(kg: Float): Float = NumberUtils.kgToLb(kg)
