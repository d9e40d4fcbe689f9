package app.units

import android.content.Context
import app.ble3.Logger
import com.dravanex.calnoto.R
import kotlin.math.roundToInt
import numbers.NumberUtils
import prefs.DefaultPreferences
import app.report2.ReportMetrics

/**
 * Weights come in as kilograms and are converted for display according to the saved unit type.
 */
object IndicatorValueFormatter {
    /**
     * 格式化体重显示
     * @param value 体重值
     * @param unitName 单位名称
     * @param unit1 指标类型
     * @return 格式化后的字符串
     */
    @JvmStatic
    fun formatWeight(value: Float, unitName: String, unit1: Int, ctx: Context ): String {
        return if (unitName == ctx.getString(R.string.system_weight_kg)) {
            // In kilograms, indicator types 1, 2, 9 and 10 use format2 and all others use format.
            if (unit1 == 1 || unit1 == 2 || unit1 == 9 || unit1 == 10) {
                NumberUtils.format2(value).toString()
            } else {
                NumberUtils.format(value).toString()
            }
        } else if (unitName == ctx.getString(R.string.system_weight_lb)) {
            NumberUtils.format(NumberUtils.kgToLb(value)).toString()
        } else if (unitName == ctx.getString(R.string.system_weight_st)) {
            // The stone text from kgToSt is returned as it is, with no unit name appended.
            NumberUtils.kgToSt(value)
        } else {
            // An unknown unit name is formatted as kilograms, with no conversion.
            NumberUtils.format(value).toString()
        }
    }

    /**
     * 格式化体重显示（带单位）
     * @param value 体重值
     * @param unitName 单位名称
     * @param unit1 指标类型
     * @return 格式化后的字符串
     */
    @JvmStatic
    fun formatWeightWithUnit(value: Float, unitName: String, unit1: Int, ctx: Context ): String {
        return if (unitName == ctx.getString(R.string.system_weight_kg)) {
            // Unlike formatWeight, type 1 is not in this list, so it uses format.
            if (unit1 == 2 || unit1 == 9 || unit1 == 10) {
                NumberUtils.format2(value).toString() + unitName
            } else {
                NumberUtils.format(value).toString() + unitName
            }
        } else if (unitName == ctx.getString(R.string.system_weight_lb)) {
            NumberUtils.format(NumberUtils.kgToLb(value)).toString() + unitName
        } else if (unitName == ctx.getString(R.string.system_weight_st)) {
            NumberUtils.kgToSt(value)
        } else {
            NumberUtils.format(value).toString() + unitName
        }
    }

    // 定义单位类型常量
    private const val KILOGRAMS = 1  // 公斤
    private const val POUNDS = 2     // 磅
    private const val STONES = 3     // 英石

    /**
     * 获取当前单位类型，未设置时默认为磅
     * 1: 公斤
     * 2: 磅
     * 3: 英石
     */
    @JvmStatic
    fun getUnitType(): Int {
        // When no unit has been saved, pounds are used.
        return DefaultPreferences.getInt("unit_weight", POUNDS)
    }

    /**
     * 将公斤值转换为指定单位的值
     * @param valueInKg 以公斤为单位的值
     * @return 转换后的值
     */
    @JvmStatic
    fun convertByUnit(valueInKg: Float): Float {
        // Any stored value other than 2 or 3 is treated as kilograms and rounded to two decimals.
        return when (getUnitType()) {
            POUNDS -> NumberUtils.kgToLb(valueInKg)
            STONES -> NumberUtils.kgToStValue(valueInKg)
            else -> NumberUtils.round(valueInKg, 2)
        }
    }

    /**
     * 格式化英石显示
     * @param value 英石值
     * @return 格式化后的字符串
     */
    @JvmStatic
    fun formatStones(value: Float): String {
        Logger.logDebug("he","传过来的值:"+value)
        val stones = value.toInt()
        // Input is in stones, and toInt truncates toward zero. Example: 10.5 gives 10 and
        // round(0.5 × 14) = 7, so "10st7lb". 10.98 gives round(13.72) = 14, so "10st14lb".
        val pounds = ((value - stones) * 14).roundToInt()
        return stones.toString() + "st" + pounds + "lb"
    }

    /**
     * 格式化体重显示
     * @param value 体重值
     * @return 格式化后的字符串
     */
    @JvmStatic
    fun formatValueWithUnit(value: Float,context: Context): String {
        return when (getUnitType()) {
            // The raw Float text is used with no rounding, e.g. 70.0 gives "70.0" plus the label.
            KILOGRAMS -> "${value}${getUnitLabel(context)}"
            // Any unit type other than 1 or 2, including an unknown one, falls through to stones.
            POUNDS -> "${NumberUtils.kgToLb(value)}${getUnitLabel(context)}"
            else -> NumberUtils.kgToSt(value)
        }
    }

    /**
     * 获取当前单位标签
     */
    @JvmStatic
    fun getUnitLabel( ctx: Context): String {
        return when (getUnitType()) {
            KILOGRAMS -> ctx.getString(R.string.system_weight_kg)
            POUNDS -> ctx.getString(R.string.system_weight_lb)
            else -> ctx.getString(R.string.system_weight_st)
        }
    }

    /**
     * 根据指标类型调整值的单位
     * @param indexId 指标ID
     * @param value 原始值
     * @return 转换后的值
     */
    @JvmStatic
    fun adjustForUnit(indexId: Int, value: Float): Float {
        return when (indexId) {
           // These ids are converted to pounds whenever the unit is not kilograms, stones
           // included.
           ReportMetrics.weight, ReportMetrics.fatFreeWeight, ReportMetrics.subFat -> when {
                isKilograms() -> value
                else -> NumberUtils.kgToLb(value)
            }
            else -> value
        }
    }

    /**
     * 获取指标单位后缀
     * @param indexId 指标ID
     * @param ctx 上下文
     * @return 单位后缀
     */
    @JvmStatic
    fun getUnitSuffix(indexId: Int, ctx: Context): String {
        // Types 1, 2, 9 and 10 take the current unit label; ids missing from the map give an empty
        // suffix.
        val suffixMap = mapOf(
            0 to "",
            1 to getUnitLabel(ctx),
            2 to getUnitLabel(ctx),
            3 to "",
            4 to "%",
            5 to "%",
            6 to "",
            7 to "%",
            8 to "%",
            9 to getUnitLabel(ctx),
            10 to getUnitLabel(ctx),
            11 to "%",
            12 to "kcal",
            13 to "",
            14 to ""
        )
        return suffixMap[indexId] ?: ""
    }

    /**
     * 按当前单位格式化显示值
     * @param value 数值
     * @return 格式化后的显示文本
     */
    @JvmStatic
    fun formatDisplayValue(value: Float): String {
        // Only the stone branch converts from kilograms; the pound and kilogram branches format
        // the value as given.
        return when {
            isPounds() -> {
                NumberUtils.format(value)
            }
            isKilograms() -> {
                NumberUtils.format2(value)
            }
            else -> {
                NumberUtils.kgToSt(value)
            }
        }
    }

    /**
     * 获取当前单位名称
     * @param unitType 单位类型
     * @param ctx 上下文
     * @return 单位名称
     */
    @JvmStatic
    fun getUnitName(unitType: Int, ctx: Context): String {
        // An unknown type falls back to kilograms here, while getUnitLabel falls back to stones.
        return when (unitType) {
            1 -> ctx.getString(R.string.system_weight_kg)
            2 -> ctx.getString(R.string.system_weight_lb)
            3 -> ctx.getString(R.string.system_weight_st)
            else -> ctx.getString(R.string.system_weight_kg)
        }
    }

    /**
     * 规范化单位名称
     * @param unitName 原始单位名称
     * @param ctx 上下文
     * @return 规范化后的单位名称
     */
    @JvmStatic
    fun normalizeUnit(unitName: String, ctx: Context): String {
        // Any of the three weight unit names is replaced by the current unit's label; other names
        // pass through unchanged.
        return when {
            unitName.equals(ctx.getString(R.string.system_weight_kg)) ||
            unitName.equals(ctx.getString(R.string.system_weight_lb)) ||
            unitName.equals(ctx.getString(R.string.system_weight_st)) -> {
                getUnitLabel(ctx)
            }
            else -> unitName
        }
    }

    /**
     * 判断是否使用公斤作为单位
     */
    @JvmStatic
    fun isKilograms(): Boolean = getUnitType() == KILOGRAMS

    /**
     * 判断是否使用磅作为单位
     */
    @JvmStatic
    fun isPounds(): Boolean = getUnitType() == POUNDS

    /**
     * 判断是否使用英石作为单位
     */
    @JvmStatic
    fun isStones(): Boolean = getUnitType() == STONES

    // ---- the saved unit, as the callers ask for it ----

    /** Kilograms: [isKilograms] as a property, isKg() from Java. */
    @JvmStatic
    val isKg: Boolean
        get() = isKilograms()

    /** Pounds: [isPounds] as a property, isLb() from Java. */
    @JvmStatic
    val isLb: Boolean
        get() = isPounds()

    @JvmStatic
    fun isKgUnit(): Boolean = isKilograms()

    @JvmStatic
    fun isKilogram(): Boolean = isKilograms()

    @JvmStatic
    fun isSpecialUnit(): Boolean = isKilograms()

    @JvmStatic
    fun isMetric(): Boolean = isKilograms()

    @JvmStatic
    fun isLbUnit(): Boolean = isPounds()

    @JvmStatic
    fun isPound(): Boolean = isPounds()

    @JvmStatic
    fun isAltUnit(): Boolean = isPounds()

    @JvmStatic
    fun isImperial(): Boolean = isPounds()

    @JvmStatic
    fun isStUnit(): Boolean = isStones()

    /** The third unit, stones (its rulers are split in 14 pounds). */
    @JvmStatic
    fun isJin(): Boolean = isStones()

    /**
     * Stone values are written as text that carries its own units ("11st3lb"), so a screen shows
     * them as they are, without a separate unit label.
     */
    @JvmStatic
    fun useDefaultFormat(): Boolean = isStones()

    @JvmStatic
    fun isUnitHidden(): Boolean = isStones()

    /**
     * The unit the scale is told to show: pounds select its second mode, stones its third, and
     * kilograms, the first, need neither.
     */
    @JvmStatic
    fun isSupportNewMode(): Boolean = isPounds()

    @JvmStatic
    fun isSupportBowMode(): Boolean = isStones()

    /** The saved unit type, 1 kg, 2 lb or 3 st. */
    @JvmStatic
    fun getUnitCode(): Int = getUnitType()

    // ---- the label of the saved unit ----

    @JvmStatic
    fun getWeightUnit(ctx: Context): String = getUnitLabel(ctx)

    @JvmStatic
    fun getUnit(ctx: Context): String = getUnitLabel(ctx)

    @JvmStatic
    fun getUnitName(ctx: Context): String = getUnitLabel(ctx)

    @JvmStatic
    fun getWeightUnitLabel(ctx: Context): String = getUnitLabel(ctx)

    @JvmStatic
    fun getDisplayUnit(ctx: Context): String = getUnitLabel(ctx)

    @JvmStatic
    fun unitText(ctx: Context): String = getUnitLabel(ctx)

    @JvmStatic
    fun unitName(ctx: Context): String = getUnitLabel(ctx)

    @JvmStatic
    fun weightUnit(ctx: Context): String = getUnitLabel(ctx)

    @JvmStatic
    fun weightUnitText(ctx: Context): String = getUnitLabel(ctx)

    /**
     * An indicator's unit as shown: a weight unit name becomes the saved unit's label, any other
     * unit ("%", "kcal", "") stays as it is.
     */
    @JvmStatic
    fun getUnitLabel(unitName: String, ctx: Context): String = normalizeUnit(unitName, ctx)

    @JvmStatic
    fun getUnitName(unitName: String, ctx: Context): String = normalizeUnit(unitName, ctx)

    @JvmStatic
    fun formatUnit(unitName: String, ctx: Context): String = normalizeUnit(unitName, ctx)

    /** The unit suffix of an indicator type, see [getUnitSuffix]. */
    @JvmStatic
    fun formatLabel(indexId: Int, ctx: Context): String = getUnitSuffix(indexId, ctx)

    @JvmStatic
    fun indicatorUnit(indexId: Int, ctx: Context): String = getUnitSuffix(indexId, ctx)

    // ---- values ----

    /**
     * An indicator value in kilograms as text in the unit named, without the unit, see
     * [formatWeight].
     */
    @JvmStatic
    fun formatValue(value: Float, unitName: String, indexId: Int, ctx: Context): String =
        formatWeight(value, unitName, indexId, ctx)

    // Without the unit, as formatWeight: the CSV export, its caller, appends the unit itself.
    @JvmStatic
    fun formatValueWithUnit(value: Float, unitName: String, indexId: Int, ctx: Context): String =
        formatWeight(value, unitName, indexId, ctx)

    /** A weight in kilograms as text in the saved unit, with the unit. */
    @JvmStatic
    fun formatWeight(value: Float, ctx: Context): String = formatValueWithUnit(value, ctx)

    @JvmStatic
    fun formatWeightWithUnit(value: Float, ctx: Context): String = formatValueWithUnit(value, ctx)

    @JvmStatic
    fun format(value: Float, ctx: Context): String = formatValueWithUnit(value, ctx)

    /** A weight in kilograms in the saved unit, see [convertByUnit]. */
    @JvmStatic
    fun toDisplayWeight(valueInKg: Float): Float = convertByUnit(valueInKg)

    @JvmStatic
    fun convertWeight(valueInKg: Float): Float = convertByUnit(valueInKg)

    /**
     * A value already in the saved unit (from [convertByUnit]) as text without the unit: two
     * decimals for kilograms, one for pounds and stones.
     */
    @JvmStatic
    fun formatWeightNoUnit(value: Float): String =
        if (isKilograms()) NumberUtils.format2(value) else NumberUtils.format(value)

    @JvmStatic
    fun formatValue(value: Float): String = formatWeightNoUnit(value)
}
