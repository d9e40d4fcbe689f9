/*
 * Builds the list of report rows for weight, BMI and related body measures, and sorts an area code
 * into one of two region types. buildReportItems uses the given Context to look up each label
 * string and pairs it with a drawable and a value from ReportStats, which gives thirteen IndexData
 * entries in a fixed order. currentRegionType reads the area code from LanguageUtils and passes it
 * to regionTypeOf, so both use the same mapping. The three lazy models are held in this singleton
 * and are only built when first read.
 */
package app.report

import android.content.Context
import app.report2.ReportMetrics as ReportStats
import chart2.IndexData
import com.calnoto.foreign.domain.other.data.LanguageUtils
import com.dravanex.calnoto.R
import ble.BleCase
import app.measure.mapper.DeviceInfoMapper
import app.devices.DeviceInfoSync

/**
 * Because this is a singleton, each lazy model below is created at most once and shared by all
 * callers.
 */
object ReportItemProvider {

    /**
     * Each model is constructed on first access, not when the object is initialised.
     */
    private val firstModel by lazy {
        BleCase()
    }

    private val thirdModel by lazy {
        DeviceInfoSync()
    }

    private val secondModel by lazy {
        DeviceInfoMapper()
    }


    /**
     * The Context is used only to look up label strings, so labels follow the current resources,
     * and the ReportStats values are read again on every call.
     */
    fun buildReportItems(context: Context): ArrayList<IndexData> {
        val data = ArrayList<IndexData>()

        // The order of these adds is the order of the returned list, starting with weight and BMI
        // and ending with body age.
        data.add(
            IndexData(
                context.resources.getString(R.string.weight),
                R.drawable.report_weight,
                ReportStats.weight(),
            )
        )
        data.add(
            IndexData(
                context.resources.getString(R.string.bmi),
                R.drawable.report_bmi,
                ReportStats.bmi(),
            )
        )
        //体脂率
        data.add(
            IndexData(
                context.resources.getString(R.string.bodyfat),
                R.drawable.report_bodyfat,
                ReportStats.bodyFat(),
            )
        )
        //去脂体重
        data.add(
            IndexData(
                context.resources.getString(R.string.fatFreeWeight),
                R.drawable.report_ffm,
                ReportStats.fatFreeWeight(),
            )
        )
        //皮下脂肪
        data.add(
            IndexData(
                context.resources.getString(R.string.subfat),
                R.drawable.report_subfat,
                ReportStats.subcutaneousFat(),
            )
        )
        //内脏脂肪
        data.add(
            IndexData(
                context.resources.getString(R.string.visfat),
                R.drawable.report_visfat,
                ReportStats.visceralFat(),
            )
        )
        //水分
        data.add(
            IndexData(
                context.resources.getString(R.string.water),
                R.drawable.report_water,
                ReportStats.water(),
            )
        )
        //肌肉量
        data.add(
            IndexData(
                context.resources.getString(R.string.muscle),
                R.drawable.report_muscle,
                ReportStats.muscle(),
            )
        )
        //骨骼肌
        data.add(
            IndexData(
                context.resources.getString(R.string.sinew),
                R.drawable.report_skeletal_muscle,
                ReportStats.skeletalMuscle(),
            )
        )
        //骨量
        data.add(
            IndexData(
                context.resources.getString(R.string.bone),
                R.drawable.report_bone,
                ReportStats.bone(),
            )
        )
        //蛋白质
        data.add(
            IndexData(
                context.resources.getString(R.string.protein),
                R.drawable.report_protein,
                ReportStats.protein(),
            )
        )
        //基础代谢（BMR）
        data.add(
            IndexData(
                context.resources.getString(R.string.bmr),
                R.drawable.report_bmr,
                ReportStats.bmr(),
            )
        )
        //身体年龄
        data.add(
            IndexData(
                context.resources.getString(R.string.bodyage),
                R.drawable.report_bodyage,
                ReportStats.bodyAge(),
            )
        )

        // A new ArrayList is returned on each call, so a caller can change it without affecting
        // later calls.
        return data
    }


    // 1 for the listed East Asian area codes, 2 for all others
    fun regionTypeOf(areaCode: String): Int = when (areaCode) {
        "CN", "TW", "HK", "MO", "JP", "KR" -> 1
        else -> 2
    }

    /**
     * The match is exact and case-sensitive: an area code of "JP" gives 1, while "jp" or "US"
     * gives 2.
     */
    fun currentRegionType(): Int {
        val areaCode = LanguageUtils.getAreaCode()
        return regionTypeOf(areaCode)
    }
}
