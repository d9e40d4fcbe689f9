/*
 * Mutable result of comparing a measurement with the last one. It holds the previous record and
 * date, both weights, and the weight, body-fat and BMI differences, defaulting to false, null or
 * 0.
 */
package app.compare

import java.util.Date
import scale.model.MeasureRecord

data class CompareResultData(
    var hasLastMd: Boolean = false,
    var lastData: MeasureRecord? = null,
    var lastDate: Date? = null,
    var weightDif: Float = 0f,
    var thisWeight: Float = 0f,
    var lastWeight: Float = 0f,
    var bodyFatDif: Float = 0f,
    var bmiDif: Float = 0f,
)
