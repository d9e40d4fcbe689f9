/*
 * Builds the measurement comparison screen from stored records: loadCompareData looks up one or
 * two records for a user, fetches device info for each through DeviceListSource, and passes the
 * results to buildCompareReport or buildSingleReport. The compare path zips both device lookups,
 * orders the two batches so the later measurement is the report and the earlier one the
 * comparison, then fills a head summary and one row per matched indicator. The single path shows
 * one record with blank head text. Each build ends with one showCompareReport call, and the
 * formatting helpers turn indicator values or differences into display strings by type and unit.
 */
package app.measure.data

import app.ble2.Presenter
import ble.BleCase
import ble.DeviceListSource
import app.measure.DeviceMeasureBatch
import app.measure.IndicatorItem
import rx.Observable as DataStream
import app.devicesync2.MeasuredDataRepository
import app.units.IndicatorValueFormatter
import numbers.NumberUtils
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.CompareHeadModel
import com.calnoto.foreign.measure.model.CompareItemModel
import com.calnoto.foreign.measure.model.DeviceInfoModel
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.dravanex.calnoto.R
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import measure.convert.toMeasuredData

class ComparePresenter(view: CompareView) : Presenter<CompareView>(view) {

    private val mBleCase: BleCase = BleCase()
    /**
     * Single lookup source reused for every device-info request made by loadCompareData.
     */
    private val mDeviceListSource: DeviceListSource = DeviceListSource()

    /**
     * Builds a two-record comparison only when records exist at both time and vsTime; if vsTime is
     * -1 or finds nothing, a single-record report is built instead. The record at time must exist,
     * because the fallback branch dereferences it with !! and throws NullPointerException
     * otherwise.
     */
    fun loadCompareData(
        userId: Long,
        time: Long,
        vsTime: Long
    ) {
        val record = MeasuredDataRepository.findByUserAndTime(userId, time)
        // -1 means there is no record to compare with
        val vsRecord = let {
            if (vsTime == -1L) {
                null
            } else {
                MeasuredDataRepository.findByUserAndTime(userId, vsTime)
            }
        }

        // Empty mutable holders handed to the build methods, which set element; in the compare
        // path they end up holding the later and the earlier batch.
        val reportData = Ref.ObjectRef<DeviceMeasureBatch>()
        val vsReportData = Ref.ObjectRef<DeviceMeasureBatch>()

        if (record != null && vsRecord != null) {
            val md = record.toMeasuredData()
            val vsMd = vsRecord.toMeasuredData()
            // zip waits until both device-info streams have emitted, then pairDevices packs them
            // as record device first and vsRecord device second; buildCompareReport reads them
            // back by index, so that order must stay.
            DataStream.zip(
                mDeviceListSource.fetchDeviceInfo(md.scaleName, md.internalModel, false),
                mDeviceListSource.fetchDeviceInfo(vsMd.scaleName, vsMd.internalModel, false)
            ) { deviceInfoModel: DeviceInfoModel, vsDeviceInfoModel: DeviceInfoModel ->
                pairDevices(deviceInfoModel, vsDeviceInfoModel)
            }
                .subscribe { list ->
                    buildCompareReport(md, vsMd, reportData, vsReportData, list)
                }
        } else {
            val md = record!!.toMeasuredData()
            mDeviceListSource.fetchDeviceInfo(md.scaleName, md.internalModel, false)
                .subscribe { deviceInfoModel ->
                    buildSingleReport(md, reportData, deviceInfoModel)
                }
        }
    }

    /**
     * Returns a two-element list in the same order as the zip arguments: index 0 for the first
     * record, index 1 for the comparison record.
     */
    private fun pairDevices(
        deviceInfoModel: DeviceInfoModel,
        vsDeviceInfoModel: DeviceInfoModel
    ) = arrayListOf<DeviceInfoModel>().apply {
        add(deviceInfoModel)
        add(vsDeviceInfoModel)
    }

    /**
     * Wraps each record with its device info as a DeviceMeasureBatch, orders the two by date,
     * builds the head from weight and body fat, matches indicator items by name prefix and sends
     * the rows to the view.
     */
    private fun buildCompareReport(
        md: MeasuredDataModel,
        vsMd: MeasuredDataModel,
        reportData: Ref.ObjectRef<DeviceMeasureBatch>,
        vsReportData: Ref.ObjectRef<DeviceMeasureBatch>,
        list: ArrayList<DeviceInfoModel>
    ) {
        val deviceInfoModel = list[0]
        val vsDeviceInfoModel = list[1]
        val reportListData = DeviceMeasureBatch(
            md,
            deviceInfoModel,
            view.ctx
        )
        val vsReportListData = DeviceMeasureBatch(
            vsMd,
            vsDeviceInfoModel,
            view.ctx
        )

        // Only a strictly later md keeps its place; otherwise the two are swapped, so reportData
        // holds the later batch, and on equal dates it holds vsMd's batch. Example: md on day 10
        // and vsMd on day 3 stay as they are; md on day 3 and vsMd on day 10 are swapped.
        if (reportListData.md.measureDate.after(vsReportListData.md.measureDate)) {
            reportData.element = reportListData
            vsReportData.element = vsReportListData
        } else {
            reportData.element = vsReportListData
            vsReportData.element = reportListData
        }

        val itList = reportData.element!!.items
        val vsItList = vsReportData.element!!.items
        var reportItemData: IndicatorItem? = null
        var vsReportItemData: IndicatorItem? = null

        // Every head value compares the later record against the earlier one, so the increase
        // labels mean the later value is higher; daysBetween gets the earlier date first and the
        // later date second.
        val headModel = CompareHeadModel(
            timeName = view.ctx.getString(R.string.time),
            timeValue = DateUtils.daysBetween(
                vsReportData.element!!.md.measureDate,
                reportData.element!!.md.measureDate
            ).toString(),
            timeUnit = view.ctx.getString(R.string.day),
            weightName = weightTrend(reportData.element!!.md, vsReportData.element!!.md),
            weightValue = weightDiff(reportData.element!!.md, vsReportData.element!!.md),
            weightUnit = weightDiffSuffix(reportData.element!!.md, vsReportData.element!!.md),
            fatName = bodyFatTrend(reportData.element!!.md, vsReportData.element!!.md),
            fatValue = bodyFatDiff(reportData.element!!.md, vsReportData.element!!.md),
            fatUnit = bodyFatUnit(reportData.element!!.md, vsReportData.element!!.md),
            measureDate = reportData.element!!.md.measureDate,
            vsMeasureDate = vsReportData.element!!.md.measureDate
        )

        val compareList = arrayListOf<CompareItemModel>()
        // Walks the shorter item list (itList when sizes are equal) and searches the other one; a
        // pair becomes a row only when both items are non-null and visible.
        if (itList.size <= vsItList.size) {
            for (it in itList) {
                // Matches by prefix: the vs item's name must be a prefix of this item's name, and
                // findLast takes the last such item in list order. Example: vs names "Fat" then
                // "Fat mass" both prefix "Fat mass", so "Fat mass" is chosen; in the reverse order
                // "Fat" would be.
                val vsItem = vsItList.findLast { vsData ->
                    it.name.startsWith(vsData.name)
                }
                if (vsItem != null && it != null && it.isVisible && vsItem.isVisible) {
                    // The type 0 item is added after all other items
                    if (it.type == 0) {
                        // Only the last visible matched type 0 pair survives, since each new one
                        // overwrites the previous.
                        reportItemData = it
                        vsReportItemData = vsItem
                    } else {
                        compareList.add(
                            CompareItemModel(
                                itemName = it.name,
                                itemStatus = it.status,
                                vsItemStatus = vsItem.status,
                                itemValueSymbol = trendSign(it, vsItem),
                                itemValue = itemDiff(it, vsItem),
                                itemValueUnit = itemUnit(it),
                                itemShapeColor = vsItem.shapeColor,
                                vsItemShapeColor = it.shapeColor
                            )
                        )
                    }
                }
            }
        } else {
            for (it in vsItList) {
                // Same prefix rule with roles reversed: this vs item's name must start with the
                // report item's name.
                val reportItem = itList.findLast { data ->
                    it!!.name.startsWith(data.name)
                }
                if (reportItem != null && it != null && reportItem.isVisible && it.isVisible) {
                    // The type 0 item is added after all other items
                    if (reportItem.type == 0) {
                        vsReportItemData = it
                        reportItemData = reportItem
                    } else {
                        // Values stay oriented later-versus-earlier even though this loop walks
                        // the vs list: reportItem is passed first to trendSign and itemDiff.
                        compareList.add(
                            CompareItemModel(
                                itemName = reportItem.name,
                                itemStatus = reportItem.status,
                                vsItemStatus = it.status,
                                itemValueSymbol = trendSign(reportItem, it),
                                itemValue = itemDiff(reportItem, it),
                                itemValueUnit = itemUnit(reportItem),
                                itemShapeColor = it.shapeColor,
                                vsItemShapeColor = reportItem.shapeColor
                            )
                        )
                    }
                }
            }
        }

        // Adds the held type 0 pair as the final row, with no symbol, value or unit arguments.
        // vsReportItemData is set in the same step as reportItemData in both loops, so the !!
        // cannot fail here.
        reportItemData?.let { it1 ->
            vsReportItemData!!.let { it2 ->
                compareList.add(
                    CompareItemModel(
                        itemName = it1.name,
                        itemStatus = it1.status,
                        vsItemStatus = it2.status,
                        itemShapeColor = it2.shapeColor,
                        vsItemShapeColor = it1.shapeColor
                    )
                )
            }
        }
        view.showCompareReport(headModel, compareList)
    }

    /**
     * Builds a report from one record: head text fields are empty strings, both dates are the same
     * measurement date, and each visible row shows the item's own formatted value with empty vs
     * status and symbol and the same color on both sides. The last visible type 0 item is appended
     * last.
     */
    private fun buildSingleReport(
        md: MeasuredDataModel,
        reportData: Ref.ObjectRef<DeviceMeasureBatch>,
        deviceInfoModel: DeviceInfoModel
    ) {
        val reportListData = DeviceMeasureBatch(
            md,
            deviceInfoModel,
            view.ctx
        )
        reportData.element = reportListData

        var reportItemData: IndicatorItem? = null
        val itList = reportData.element!!.items

        val headModel = CompareHeadModel(
            timeName = "",
            timeValue = "",
            timeUnit = "",
            weightName = "",
            weightValue = "",
            weightUnit = "",
            fatName = "",
            fatValue = "",
            fatUnit = "",
            measureDate = reportData.element!!.md.measureDate,
            vsMeasureDate = reportData.element!!.md.measureDate
        )
        val compareList = arrayListOf<CompareItemModel>()
        for (it in itList) {
            if (it != null && it.isVisible) {
                // The type 0 item is added after all other items
                if (it.type == 0) {
                    reportItemData = it
                } else {
                    compareList.add(
                        CompareItemModel(
                            itemName = it.name,
                            itemStatus = it.status,
                            vsItemStatus = "",
                            itemValueSymbol = "",
                            itemValue = formatItemValue(it),
                            itemValueUnit = itemUnit(it),
                            itemShapeColor = it.shapeColor,
                            vsItemShapeColor = it.shapeColor
                        )
                    )
                }
            }
        }
        reportItemData?.let { it ->
            compareList.add(
                CompareItemModel(
                    itemName = it.name,
                    itemStatus = it.status,
                    vsItemStatus = "",
                    itemShapeColor = it.shapeColor,
                    vsItemShapeColor = it.shapeColor
                )
            )
        }
        view.showCompareReport(headModel, compareList)
    }

    /**
     * Formats the absolute value of one item; branches are tried in order and the first match
     * wins. Types 1, 2, 9 and 10 in kg use format2; types 13 and 6 are truncated to an integer
     * whatever the unit; lb and st units treat the value as kilograms and convert it; type 12
     * truncates; everything else uses format. Example: type 6 with -3.7 gives abs 3.7, toInt 3, so
     * "3".
     */
    fun formatItemValue(reportItemData: IndicatorItem): String {
        if ((reportItemData.type == 2 || reportItemData.type == 1 || reportItemData.type == 9
                || reportItemData.type == 10) && (reportItemData.unit == view.ctx.getString(R.string.system_weight_kg))
        ) {
            return NumberUtils.format2(abs(reportItemData.value)).toString()
        }
        if (reportItemData.type == 13 || reportItemData.type == 6) {
            return kotlin.math.abs(reportItemData.value).toInt().toString()
        }
        if (reportItemData.unit == view.ctx
                .getString(R.string.system_weight_lb)
        ) {
            return NumberUtils.format(abs(NumberUtils.kgToLb(reportItemData.value)))
        }
        if (reportItemData.unit == view.ctx
                .getString(R.string.system_weight_st)
        ) {
            // The stone text is built from the formatted pound value parsed back to Float, so it
            // starts from the rounded pounds rather than the raw conversion.
            return NumberUtils.lbToStLb(
                NumberUtils.format(abs(NumberUtils.kgToLb(reportItemData.value))).toFloat()
            )
        }
        if (reportItemData.type == 12) {
            return kotlin.math.abs(reportItemData.value).toInt().toString()
        }
        return NumberUtils.format(abs(reportItemData.value))
    }

    /**
     * 体脂重量趋势
     */
    fun bodyFatTrend(md: MeasuredDataModel, vsMd: MeasuredDataModel): String {
        // Compares md against vsMd; in buildCompareReport md is the later record, and equal values
        // fall back to the plain body-fat label.
        if (md.bodyfat > vsMd.bodyfat) {
            return view.ctx.getString(R.string.increaseBodyFat)
        } else if (md.bodyfat < vsMd.bodyfat) {
            return view.ctx.getString(R.string.reduceBodyFat)
        }
        return view.ctx.getString(R.string.bodyfat)
    }

    /**
     * 体脂单位
     */
    fun bodyFatUnit(md: MeasuredDataModel, vsMd: MeasuredDataModel): String {
        // A single space, not an empty string, is returned when the values are equal, alongside
        // the "--" from bodyFatDiff.
        return if (md.bodyfat != vsMd.bodyfat) {
            "%"
        } else " "
    }

    /**
     * 体脂差值
     */
    fun bodyFatDiff(md: MeasuredDataModel, vsMd: MeasuredDataModel): String {
        return if (md.bodyfat != vsMd.bodyfat) {
            // Example: 22.5 and 20.0 give format(abs(2.5)); because of abs, swapping the arguments
            // gives the same text.
            NumberUtils.format(abs(md.bodyfat - vsMd.bodyfat)).toString()
        } else "--"
    }

    /**
     * 体重的标题趋势
     */
    fun weightTrend(md: MeasuredDataModel, vsMd: MeasuredDataModel): String {
        // Same rule as bodyFatTrend applied to weight: a higher md gives the increase label, equal
        // weights give the plain weight label.
        if (md.weight > vsMd.weight) {
            return view.ctx.getString(R.string.increaseWeight)
        } else if (md.weight < vsMd.weight) {
            return view.ctx.getString(R.string.reduceWeight)
        }
        return view.ctx.getString(R.string.weight)
    }

    /**
     * 体重的单位
     */
    fun weightDiffSuffix(md: MeasuredDataModel, vsMd: MeasuredDataModel): String {
        // The unit label is shown only for a real difference outside the stone setting; stone and
        // equal weights get a single space.
        return if (md.weight != vsMd.weight && !IndicatorValueFormatter.isStUnit()) {
            IndicatorValueFormatter.getWeightUnitLabel(view.ctx)
        } else " "
    }

    /**
     * 体重差值
     */
    fun weightDiff(md: MeasuredDataModel, vsMd: MeasuredDataModel): String {
        // In the lb and st branches each weight is converted from kilograms to pounds before
        // subtracting; the kg branch subtracts directly and uses format2. Equal weights or no
        // matching unit give "--". Example: 70.0 and 68.5 kg in kg mode give format2(1.5).
        if (md.weight != vsMd.weight && IndicatorValueFormatter.isLbUnit()) {
            return NumberUtils.format(abs( NumberUtils.kgToLb(md.weight) - NumberUtils.kgToLb(vsMd.weight)))
        }
        if (md.weight != vsMd.weight && IndicatorValueFormatter.isKgUnit()) {
            return NumberUtils.format2(abs(md.weight - vsMd.weight))
        }
        if (md.weight != vsMd.weight && IndicatorValueFormatter.isStUnit()) {
            return NumberUtils.lbToStLb(
                NumberUtils.format(abs(NumberUtils.kgToLb(md.weight) - NumberUtils.kgToLb(vsMd.weight))).toFloat()
            )
        }
        return "--"
    }


    /**
     * 获取项差值正负号
     */
    fun trendSign(
        reportItemData: IndicatorItem,
        vsReportItemData: IndicatorItem
    ): String {
        // Sign of the change from vsReportItemData to reportItemData; equal values give "--"
        // rather than an empty sign.
        if (reportItemData.value > vsReportItemData.value) {
            return "+"
        } else if (reportItemData.value < vsReportItemData.value) {
            return "-"
        } else
            return "--"
    }

    /**
     * 获取差值单位
     */
    fun itemUnit(
        reportItemData: IndicatorItem
    ): String {
        // Only the literal "st" unit is blanked; every other unit string is returned unchanged.
        return if (reportItemData.unit == "st") {
            ""
        } else reportItemData.unit
    }

    /**
     * 获取差值
     */
    fun itemDiff(
        reportItemData: IndicatorItem,
        vsReportItemData: IndicatorItem
    ): String {
        // Mirrors formatItemValue's branch order but formats the absolute difference, converting
        // each value from kilograms before subtracting in the lb and st branches. Integer branches
        // truncate the difference rather than round it. Example: type 13 with 5.8 and 3.1 gives
        // abs 2.7, toInt 2, so "2".
        if ((reportItemData.type == 2 || reportItemData.type == 1 || reportItemData.type == 9
                || reportItemData.type == 10) && (reportItemData.unit == view.ctx.getString(R.string.system_weight_kg))
        ) {
            return NumberUtils.format2(abs(reportItemData.value - vsReportItemData.value)).toString()
        }

        if (reportItemData.type == 13 || reportItemData.type == 6) {
            return kotlin.math.abs(reportItemData.value - vsReportItemData.value).toInt()
                .toString()
        }
        if (reportItemData.unit == view.ctx.getString(R.string.system_weight_lb)
        ) {
            return NumberUtils.format(
                abs(NumberUtils.kgToLb(reportItemData.value) - NumberUtils.kgToLb(vsReportItemData.value))
            )
        }
        if (reportItemData.unit == view.ctx.getString(R.string.system_weight_st)
        ) {
            return NumberUtils.lbToStLb(
                NumberUtils.format(
                    abs(
                        NumberUtils.kgToLb(reportItemData.value) - NumberUtils.kgToLb(
                            vsReportItemData.value
                        )
                    )
                ).toFloat()
            )
        }
        if (reportItemData.type == 12) {
            return kotlin.math.abs(reportItemData.value - vsReportItemData.value).toInt()
                .toString()
        }
        return NumberUtils.format(abs(reportItemData.value - vsReportItemData.value))
    }
}
