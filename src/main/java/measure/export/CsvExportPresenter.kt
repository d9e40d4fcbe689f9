/*
 * Turns a user's stored measurements into CSV text for export, and serves the screen's requests
 * for a month, a day, all data or a deletion. buildCsvText runs the export: it picks a
 * representative row, looks up the scale device of every row, builds the header and then builds
 * the rows. These steps share state. indexDevices fills deviceMap and index2DeviceMap, building
 * the header sets selectedIndexes, which then decides which cells each row carries, and titles,
 * filled in onCreate, fixes the column order. Deletions and month loads report back to the view,
 * while day and full lists are returned directly.
 */
package measure.export

import android.text.TextUtils
import app.base3.LoadingSubscriber
import app.ble2.Presenter
import ble.BleCase
import config.FeatureFlags
import app.devicesync2.MeasuredDataRepository
import app.ble3.Logger
import util.MathUtil
import analysis.BodyShapeStrategy as BodyShapeCalc
import app.measure.DeviceMeasureBatch
import app.measure.IndicatorItem
import app.measure.mapper.MeasuredDataMapper
import app.minor.MinorIndicatorFilter
import app.units.IndicatorValueFormatter
import app.user2.UserSession
import app.util.ListUtils
import toast.ToastUtils
import app.util.formatDate
import com.calnoto.foreign.measure.model.DeviceInfoModel
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.dravanex.calnoto.R
import java.util.Date
import com.calnoto.foreign.domain.other.data.DateUtils

class CsvExportPresenter(view: CsvExportView) : Presenter<CsvExportView>(view) {

    /**
     * The row chosen by buildCsvText whose indicator types define the header; buildCsvHeader reads
     * it, so it must be a valid position in the list passed there.
     */
    private var selectedIndex = 0

    /**
     * Maps each indicator type number to its localized column title; it stays empty until onCreate
     * runs, and then no indicator columns are produced.
     */
    private var titles: Map<Int, String> = HashMap()

    private val deviceInfoHelper = BleCase()

    /**
     * Caches device info per scaleName+internalModel key for one export; null results are stored
     * too, so containsKey stops a failed lookup from being repeated.
     */
    private var deviceMap = HashMap<String, DeviceInfoModel?>()

    /**
     * Maps each row's position in the exported list to its device key, so wrapDataItems can pair
     * every row with its device info.
     */
    private var index2DeviceMap = HashMap<Int, String>()

    /**
     * The indicator types shown as columns; buildCsvHeader sets them and buildCsvRows reads them
     * for every row.
     */
    private var selectedIndexes: List<Int> = ArrayList()

    override fun onCreate() {
        super.onCreate()
        // mapOf keeps insertion order, so CSV columns follow this listing (weight, BMI, body fat,
        // body shape, ...) rather than the numeric keys, which are matched against
        // IndicatorItem.index.
        titles = mapOf(
                2 to view.ctx.getString(R.string.weight),
                3 to view.ctx.getString(R.string.bmi),
                4 to view.ctx.getString(R.string.bodyfat),
                0 to view.ctx.getString(R.string.bodyShape),
                1 to view.ctx.getString(R.string.fatFreeWeight),
                5 to view.ctx.getString(R.string.subfat),
                6 to view.ctx.getString(R.string.visfat),
                7 to view.ctx.getString(R.string.water),
                8 to view.ctx.getString(R.string.muscle),
                9 to view.ctx.getString(R.string.sinew),
                10 to view.ctx.getString(R.string.bone),
                11 to view.ctx.getString(R.string.protein),
                12 to view.ctx.getString(R.string.bmr),
                13 to view.ctx.getString(R.string.bodyage)
        )
    }

    /**
     * Deletes the given measurements through the repository. On completion the view gets
     * onSaveFinished; on error only LoadingSubscriber's own handling runs and onSaveFinished is
     * not called.
     */
    fun saveMeasuredData(list : List<MeasuredDataModel>) {

        MeasuredDataRepository.deleteMeasurements(list).subscribe(object : LoadingSubscriber<Int>(view) {
            override fun onCompleted() {
                super.onCompleted()
                view.onSaveFinished()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })

    }

    /** Starts the presenter with its screen, as [onCreate]. */
    fun attach() = onCreate()

    /**
     * Forwards to the presenter's onResume.
     */
    fun resume() = onResume()

    /** Loads the month of [date] for the user and shows it. */
    fun loadMonthData(userId: Long, date: Date) = showDataByDate(userId, date)

    /** The user's measurements taken on the day of [date]. */
    fun getDayData(userId: Long, date: Date): ArrayList<MeasuredDataModel> =
        loadDataByDate(userId, date).filterTo(ArrayList()) { DateUtils.isSameDay(it.measureDate, date) }

    /** All the user's measurements. */
    fun getAllData(userId: Long): ArrayList<MeasuredDataModel> = ArrayList(loadMeasuredData(userId))

    /** Deletes the measurements; the screen hears of it through onSaveFinished. */
    fun deleteData(list: List<MeasuredDataModel>) = saveMeasuredData(list)

    /**
     * Reads every record for the user and maps them all to models in one call.
     */
    fun loadMeasuredData(userId: Long): List<MeasuredDataModel> {
        val mapper = MeasuredDataMapper()
        return mapper.toModelList(MeasuredDataRepository.listAllByUser(userId))
    }

    fun buildCsvText(datas: List<MeasuredDataModel>): String {
        // An empty list produces no CSV: the user sees a toast and an empty string is returned.
        if (datas.isEmpty()) {
            ToastUtils.showToast(
                view.ctx,
                view.ctx.getString(R.string.share_no_data_prompt)
            )
            return ""
        }

        val size = datas.size
        // Uses the first row that has heart data as the representative for the header. If no row
        // has any, the first row is used.
        selectedIndex = 0
        for (i in 0 until size) {
            val md = datas[i]
            if (md.heartRate > 0 || md.heartIndex > 0f) {
                selectedIndex = i
                break
            }
        }
        // Both maps are cleared on each export, so device info is looked up afresh and keys from
        // an earlier list cannot carry over.
        index2DeviceMap.clear()
        deviceMap.clear()

        // indexDevices must run first, because the header reads deviceMap and the rows read
        // index2DeviceMap. The header is evaluated before the rows in this expression, so
        // selectedIndexes is set by the time the rows need it.
        indexDevices(datas)
        val result = buildCsvHeader(datas) + "\n" + buildCsvRows(datas)
        return result
    }

    fun buildCsvHeader(datas: List<MeasuredDataModel>): String {
        // Only the representative row decides the columns, so an indicator that appears only in
        // other rows gets no column.
        val representative = datas[selectedIndex]
        selectedIndexes = collectTypeIndexes(representative)

        var headerTitle = ""
        // Example: with selectedIndexes [0, 2, 4], the titles for 2, 4 and 0 are joined in that
        // order, and the trailing comma is trimmed below.
        for (index in titles.keys) {
            if (selectedIndexes.contains(index)) {
                headerTitle += titles[index] + ","
            }
        }
        if (!TextUtils.isEmpty(headerTitle)) {
            headerTitle = headerTitle.substring(0, headerTitle.length - 1)
        }

        // With the user column on, the header starts with the name title and then the date. If
        // there are no indicator titles, the header ends with a bare comma.
        if (FeatureFlags.isUserColumnEnabled()) {
            return view.ctx
                    .getString(R.string.output_csv_name) + "," + view.ctx
                .getString(R.string.measure_date) + "," + headerTitle
        } else {
            return view.ctx
                .getString(R.string.measure_date) + "," + headerTitle
        }
    }

    private fun buildCsvRows(datas: List<MeasuredDataModel>): String {
        val csvBuilder = StringBuilder()
        // Needs a logged-in user, even when the user column is off; the !! throws otherwise.
        val user = UserSession.UserCenterHolder.getUser()!!
        val username = user.displayName

        for (item in wrapDataItems(datas)) {
            // The date is wrapped in double quotes, so a comma inside the formatted date stays
            // within one CSV field.
            val dateText = "\"" + item.measuredData.measureDate.formatDate(
                view.ctx.getString(R.string.date_format_second)
            ) + "\""
            var rowValues = ""
            for (key in titles.keys) {
                var hasValue = false
                var canRender = false
                var textValue = ""
                val data = findItemByType(item.list, key)

                val unit = IndicatorValueFormatter.formatLabel(key, view.ctx)
                // A cell gets a value only if the row has that type, the user's age allows it and
                // the type is a header column. A header column without such a value still gets an
                // empty cell, and non-header types get no cell at all, so every row lines up with
                // the header.
                if (data != null && isTypeAllowed(key) && selectedIndexes.contains(key)) {
                    textValue += if (IndicatorValueFormatter.isMetric()) {
                        MathUtil.toMetricValue(data.value)
                    } else {
                        MathUtil.toImperialValue(data.value)
                    }
                    // An invalid item still counts as renderable, so its converted value is
                    // dropped and the cell is left empty.
                    hasValue = data.isValid
                    canRender = true
                } else if (selectedIndexes.contains(key)) {
                    canRender = true
                }

                if (hasValue) {
                    when (key) {
                        0 -> {
                            val shapes = BodyShapeCalc.levelNames(view.ctx)
                            // The stored value is used as a position in the shape-name list; for
                            // example, 2.0 picks the third name.
                            textValue = shapes[data!!.value.toInt()]
                        }
                        1, 2, 9, 10 -> {
                            // These types are formatted again from the raw value with its unit,
                            // and the unit label is appended a second time when the unit system is
                            // metric or imperial.
                            textValue = IndicatorValueFormatter.formatValueWithUnit(data!!.value, unit, data.index, view.ctx)
                            if (IndicatorValueFormatter.isMetric() || IndicatorValueFormatter.isImperial()) {
                                textValue += unit
                            }
                        }
                        else -> textValue += unit
                    }
                    rowValues += "$textValue,"
                } else if (canRender) {
                    rowValues += ","
                }
            }

            // Example: the cells "A," and "," give "A,,"; dropping the last comma leaves two
            // fields, A and an empty one.
            if (!TextUtils.isEmpty(rowValues)) {
                rowValues = rowValues.substring(0, rowValues.length - 1)
            }
            // The user name is written unquoted and the date quoted.
            val row = if (FeatureFlags.isUserColumnEnabled()) {
                "$username,$dateText,$rowValues"
            } else {
                "$dateText,$rowValues"
            }
            csvBuilder.append(row).append("\n")
        }
        return csvBuilder.toString()
    }

    fun loadDataByDate(userId: Long, date: Date): List<MeasuredDataModel> {
        return MeasuredDataRepository.listMonthly(userId, date)
    }

    fun showDataByDate(userId: Long, date: Date) {
        val measuredDataList = MeasuredDataRepository.listMonthly(userId, date)
        view.showMeasuredList(measuredDataList)
    }

    /**
     * Returns the first item whose index equals type, or null when the row lacks that indicator.
     */
    private fun findItemByType(items: List<IndicatorItem>, type: Int): IndicatorItem? {
        for (item in items) {
            if (item.index == type) {
                return item
            }
        }
        return null
    }

    /**
     * Depends on index2DeviceMap having been filled by indexDevices for the same list; a position
     * with no entry gets null device info.
     */
    fun wrapDataItems(datas: List<MeasuredDataModel>): List<DeviceMeasureBatch> {
        val items = ArrayList<DeviceMeasureBatch>()
        val size = datas.size
        for (i in 0 until size) {
            val scaleInfoModel = deviceMap[index2DeviceMap[i]]
            items.add(DeviceMeasureBatch(datas[i], scaleInfoModel, view.ctx))
        }
        return items
    }

    fun indexDevices(datas: List<MeasuredDataModel>) {
        val size = datas.size
        for (i in 0 until size) {
            val measure = datas[i]
            val scaleName = measure.scaleName
            val model = measure.internalModel

            // The key is the scale name and internal model joined as text, so rows from the same
            // scale and model share one cached lookup.
            index2DeviceMap[i] = scaleName + model
            if (!deviceMap.containsKey(scaleName + model)) {
                val deviceInfo = deviceInfoHelper.findDeviceInfo(scaleName, model)
                deviceMap[scaleName + model] = deviceInfo
            }
        }
        Logger.logDebug("getSelectedDataDeviceInfos", "deviceMap:" + deviceMap.size)
    }

    /**
     * Wraps the given row once for each distinct cached device, then folds each wrapper's
     * indicator indexes into the result with ListUtils.getTwoListSum, starting from an empty list.
     * With no devices the result is empty.
     */
    fun collectTypeIndexes(md: MeasuredDataModel): List<Int> {
        val rows = ArrayList<List<Int>>()
        val devices = deviceMap.values
        val dataItems = ArrayList<DeviceMeasureBatch>(devices.size)
        for (deviceItem in devices) {
            dataItems.add(DeviceMeasureBatch(md, deviceItem, view.ctx))
        }
        var sum = ArrayList<Int>()
        for (item in dataItems) {
            // rows keeps every list, but only the newest one is read when folding.
            rows.add(item.list.map { it.index })
            sum = ListUtils.getTwoListSum(rows[rows.size - 1], sum)
        }
        return sum
    }

    // some indicators are hidden for users under 18
    private fun isTypeAllowed(index: Int): Boolean {
        // With no session user, every type is allowed.
        val user = UserSession.UserCenterHolder.getUser() ?: return true
        if (user.age < 18 && MinorIndicatorFilter.restrictedIndexes()
                .contains(index)
        ) {
            return false
        }
        return true
    }
}
