/*
 * Turns a chart value into display text for MPAndroidChart, choosing the format from the stored
 * unit type. For the four weight types, the app-wide kilogram and pound checks take priority over
 * that type. Later draws use whatever setUnitType last stored.
 */
package app.chart2

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.utils.ViewPortHandler
import com.github.mikephil.charting.formatter.IValueFormatter

/**
 * 体重数值格式化器
 * 支持 kg / lb / st 单位
 */
class WeightValueFormatter : IValueFormatter {

    // 当前显示的单位
    private var unitType: Int = cd.UnitType.constants.units()[0]

    /**
     * For a weight type, the kilogram check wins first, then pound, so the st branch is reached
     * only when neither holds. For example, unitType st with isKilogram true gives two decimals,
     * not stones.
     */
    override fun getFormattedValue(
        value: Float,
        entry: Entry?,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        val u = cd.UnitType.constants
        return when (unitType) {
            u.kg(), u.jin(), u.st(), u.lb() -> {
                when {
                    app.units.IndicatorValueFormatter.isKilogram() ->
                        numbers.NumberUtils.format2(value)   // 两位小数
                    app.units.IndicatorValueFormatter.isPound() ->
                        numbers.NumberUtils.format(numbers.NumberUtils.kgToLb(value)) // 转磅
                    unitType == u.st() -> {
                        var text = numbers.NumberUtils.kgToSt(value)
                        // Stone text not starting with "st" (ignoring case) has every "lb"
                        // removed, matched case-sensitively; text that starts with "st" is kept
                        // whole.
                        if (!text.startsWith("st", true)) {
                            text = text.replace("lb", "", false)
                        }
                        text
                    }
                    else -> numbers.NumberUtils.kgToSt(value) // 默认 st
                }
            }
            // The integer type truncates toward zero, so 72.9 becomes "72".
            u.integer() -> value.toInt().toString()

            else -> numbers.NumberUtils.format(value) // 默认格式化
        }
    }

    fun setUnitType(unitType: Int) {
        this.unitType = unitType
    }
}
