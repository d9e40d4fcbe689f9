/*
 * Loads a user's wrist step records and folds them into summary rows. loadData fetches the
 * deduplicated records, drops those with zero steps, reverses their order and hands them to the
 * view. groupByDay and groupByWeek walk a record list recursively. They open a row from one
 * record, add each following record into it through mergeIntoLast, and open a new row when a
 * record lies too far from the row's first record or from a reference date. Rows are new
 * WristDataModel objects, and the input records are only read.
 */
package app.presenter

import app.ble2.Presenter
import app.wrist.callback.WristDataBatchCallback
import app.wrist.repository.WristDataRepository
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import java.util.Date

class ActiveDetailPresenter(view: WristDataBatchCallback) : Presenter<WristDataBatchCallback>(view) {

    fun loadData(roleID: Long) {
        val dataBaseSourceList = WristDataRepository.findDeduplicatedByUserId(roleID)
        // The result is cast, not copied, so the removal and reversal below change that list in
        // place.
        val data = dataBaseSourceList as ArrayList<WristDataModel>
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().walkStep == 0) {
                iterator.remove()
            }
        }
        data.reverse()
        view.onWristDataBatch(data)
    }

    /** [groupByWeek] under the name the statistics fragment uses. */
    fun buildWeeklyRecords(dataBaseSourceList: ArrayList<WristDataModel>): ArrayList<WristDataModel> =
        groupByWeek(dataBaseSourceList)

    /** [groupByDay] under the name the statistics fragment uses. */
    fun buildDailyRecords(dataBaseSourceList: ArrayList<WristDataModel>): ArrayList<WristDataModel> =
        groupByDay(dataBaseSourceList)

    fun groupByDay(dataBaseSourceList: ArrayList<WristDataModel>): ArrayList<WristDataModel> {
        val dataResult = arrayListOf<WristDataModel>()
        // filterDate starts as the current time, so while the first row is being filled a record
        // must also be zero months from now to join it; later rows use the date of the record that
        // opened them.
        groupByDayRecursive(dataBaseSourceList, dataResult, 0, Date())
        return dataResult
    }

    /**
     * Each call restarts the loop at 0 but acts only from sourceIndex on. It opens a row from the
     * record at sourceIndex, then merges following records while DateUtils.monthsBetween gives 0
     * against both the row's first record and filterDate. The first record that fails either test
     * opens the next row through a nested call, and this call returns, so recursion depth grows
     * with the row count; an empty list yields no rows.
     */
    private fun groupByDayRecursive(
        srcResult: ArrayList<WristDataModel>,
        dataResult: ArrayList<WristDataModel>,
        sourceIndex: Int,
        filterDate: Date,
    ) {
        val size = srcResult.size
        for (index in 0 until size) {
            val sourceData = srcResult[index]
            if (index == sourceIndex) {
                val dayTimeStamp = sourceData.dayTimeStamp
                dataResult.add(
                    WristDataModel(
                        0,
                        0,
                        dayTimeStamp,
                        sourceData.distance,
                        sourceData.burnCalories,
                        sourceData.walkStep,
                        0,
                        DateUtils.dateToString(Date(dayTimeStamp))
                    )
                )
            }
            if (index > sourceIndex) {
                // The row keeps its opening record's dayTimeStamp, since mergeIntoLast never
                // changes it.
                val dataResultStamp = dataResult.last().dayTimeStamp
                val dataResultTime = Date(dataResultStamp)
                val dayTimeStamp = sourceData.dayTimeStamp
                val dataMessageTime = Date(dayTimeStamp)
                if (Math.abs(DateUtils.monthsBetween(dataResultTime, dataMessageTime)) != 0) {
                    groupByDayRecursive(srcResult, dataResult, index, dataMessageTime)
                    return
                }
                if (Math.abs(DateUtils.monthsBetween(dataMessageTime, filterDate)) != 0) {
                    groupByDayRecursive(srcResult, dataResult, index, dataMessageTime)
                    return
                }
                mergeIntoLast(dataResult,sourceData)
            }
        }
    }


    fun groupByWeek(dataBaseSourceList: ArrayList<WristDataModel>): ArrayList<WristDataModel> {
        val dataResult = arrayListOf<WristDataModel>()
        groupByWeekRecursive(dataBaseSourceList, dataResult, 0, Date())
        return dataResult
    }

    /**
     * Same walk as groupByDayRecursive but by DateUtils.dayDifference, with 6 days as the limit.
     * Example: today is the 4th and records fall on the 1st, 3rd and 12th. The 3rd is 2 days from
     * the 1st and 1 from today, so it merges. The 12th is 11 days from the 1st, so it opens a
     * second row with filterDate set to the 12th.
     */
    private fun groupByWeekRecursive(
        srcResult: ArrayList<WristDataModel>,
        dataResult: ArrayList<WristDataModel>,
        sourceIndex: Int,
        filterDate: Date,
    ) {
        val size = srcResult.size
        for (index in 0 until size) {
            val sourceData = srcResult[index]
            if (index == sourceIndex) {
                val dayTimeStamp = sourceData.dayTimeStamp
                dataResult.add(
                    WristDataModel(
                        0,
                        0,
                        dayTimeStamp,
                        sourceData.distance,
                        sourceData.burnCalories,
                        sourceData.walkStep,
                        0,
                        DateUtils.dateToString(Date(dayTimeStamp))
                    )
                )
            }
            if (index > sourceIndex) {
                val dataResultStamp = dataResult.last().dayTimeStamp
                val dataResultTime = Date(dataResultStamp)
                val dayTimeStamp = sourceData.dayTimeStamp
                val dataMessageTime = Date(dayTimeStamp)
                if (Math.abs(DateUtils.dayDifference(dataResultTime, dataMessageTime)) > 6) {
                    groupByWeekRecursive(srcResult, dataResult, index, dataMessageTime)
                    return
                }

                val dayDifference = Math.abs(DateUtils.dayDifference(dataMessageTime, filterDate))
                if (dayDifference <= 6) {
                    mergeIntoLast(dataResult,sourceData)
                }

                if (dayDifference > 6) {
                    groupByWeekRecursive(srcResult, dataResult, index, dataMessageTime)
                    return
                }
            }
        }
    }


    /**
     * Adds the record's distance, calories and steps to the last row and writes the record's date
     * into sportRecord. While sportRecord splits into at most three dash-separated parts, the date
     * is appended after a dash. Once it has more parts, characters 11 until 21 are overwritten
     * with the date instead. Both the part count and that fixed span depend on the text
     * DateUtils.dateToString produces.
     */
    private fun mergeIntoLast(
        dataResult: ArrayList<WristDataModel>,
        sourceData: WristDataModel,
    ) {
        val last = dataResult.last()
        last.distance += sourceData.distance
        last.burnCalories += sourceData.burnCalories
        last.walkStep += sourceData.walkStep
        val sportRecord = last.sportRecord
        val record = sportRecord.split("-")
        val string = DateUtils.dateToString(Date(sourceData.dayTimeStamp))
        if (record.size > 3) {
            last.sportRecord = last.sportRecord.replaceRange(11, 21, string)
        } else {
            val builder = StringBuilder(last.sportRecord)
            builder.append("-").append(string)
            last.sportRecord = builder.toString()
        }
        dataResult[dataResult.lastIndex] = last
    }
}
