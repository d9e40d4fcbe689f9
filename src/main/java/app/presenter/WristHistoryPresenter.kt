/*
 * Loads a user's stored wrist records, drops the ones with no sleep time at all, reverses their
 * order and gives them to the view. The two build methods group such a list into period records.
 * Each group is a new record that starts from its first item, adds the sleep fields of later items
 * into itself, stretches a date-range string, and uses restHeartRate as a count of merged items.
 * When an item no longer fits the current group, the grouping method calls itself starting from
 * that item's index and then returns, so the recursion goes one level deeper for each new group.
 */
package app.presenter

import app.ble2.Presenter
import app.wrist.callback.WristDataListCallback
import app.wrist.repository.WristDataRepository
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import java.util.Date
import kotlin.math.abs

class WristHistoryPresenter(view: WristDataListCallback) : Presenter<WristDataListCallback>(view) {

    // Adds the values of data to the last record and appends its date to the record's date range
    private fun mergeIntoLast(dst: ArrayList<WristDataModel>, data: WristDataModel) {
        val wristData = dst.last()
        wristData.sleepStartTime += data.sleepStartTime
        wristData.sleepEndTime += data.sleepEndTime
        wristData.deepSleepTime += data.deepSleepTime
        wristData.lightSleepTime += data.lightSleepTime
        wristData.consciousSleepTime += data.consciousSleepTime
        val split = wristData.dateRange.split("-")
        val time = DateUtils.formatDate(Date(data.dayTimeStamp))
        if (split.size > 3) {
            wristData.dateRange = wristData.dateRange.replaceRange(11, 21, time).toString()
        } else {
            wristData.dateRange += "-" + time
        }
        wristData.restHeartRate = wristData.restHeartRate + 1
        dst.set(dst.size - 1, wristData)
    }

    private fun calcDailyList(
        datas: ArrayList<WristDataModel>,
        dst: ArrayList<WristDataModel>,
        count: Int,
        date: Date
    ) {
        // Each call scans from index 0 but acts only from count onward. The return inside
        // forEachIndexed is a non-local return, so once a deeper call has handled the rest of the
        // list, this call stops too.
        datas.forEachIndexed { index, data ->
            if (index == count) {
                // Every group keeps the dayTimeStamp of its first item, which the comparisons
                // below read.
                if (count == 0) {
                    // The first item of the whole list always opens a new group.
                    val timestamp: Long = data.dayTimeStamp
                    val time = DateUtils.formatDate(Date(timestamp))
                    val wristData = WristDataModel(
                        0,
                        0L,
                        timestamp,
                        0,
                        0,
                        0,
                        0,
                        time,
                        data.sleepStartTime,
                        data.sleepEndTime,
                        data.deepSleepTime,
                        data.lightSleepTime,
                        data.consciousSleepTime,
                        data.sportRecord
                    )
                    dst.add(wristData)
                } else {
                    val s = Date(data.dayTimeStamp)
                    // A restart whose item is in the same month as the last group merges into it.
                    // Example with today in April and items in March, March, February: item 0
                    // opens a March group; item 1 matches that group but not April, so a restart
                    // with date = March merges it; item 2 then restarts and opens a February
                    // group.
                    val ttt = abs(DateUtils.monthsBetween(s, Date(dst.last().dayTimeStamp)))
                    if (ttt == 0) {
                        mergeIntoLast(dst, data)
                    } else {
                        val timestamp2: Long = data.dayTimeStamp
                        val time2 = DateUtils.formatDate(Date(timestamp2))
                        val wristData = WristDataModel(
                            0,
                            0L,
                            timestamp2,
                            0,
                            0,
                            0,
                            0,
                            time2,
                            data.sleepStartTime,
                            data.sleepEndTime,
                            data.deepSleepTime,
                            data.lightSleepTime,
                            data.consciousSleepTime,
                            data.sportRecord
                        )
                        dst.add(wristData)
                    }
                }
            }
            // An item stays in the group only if it is in the same month as the group's first item
            // and as the reference date. The first call uses today as that reference, and each
            // restart uses the item it restarted on.
            if (index > count) {
                val aa = dst.last()
                val a = Date(aa.dayTimeStamp)
                val b = Date(data.dayTimeStamp)
                val t = abs(DateUtils.monthsBetween(a, b))
                if (t != 0) {
                    calcDailyList(datas, dst, index, b)
                    return
                }
                if (abs(DateUtils.monthsBetween(b, date)) != 0) {
                    calcDailyList(datas, dst, index, b)
                    return
                }
                mergeIntoLast(dst, data)
            }
        }
    }

    /**
     * Groups items whose day lies within 6 days of the group's first item and of the reference
     * date. Unlike the monthly version, an item at index count always opens a new group. Example
     * with today as day 30 and items on days 10 and 12: item 1 is 2 days from the group but 18
     * days from today, so it restarts and opens its own group with day 12 as the new reference.
     */
    private fun calcWeeklyList(
        datas: ArrayList<WristDataModel>,
        dst: ArrayList<WristDataModel>,
        count: Int,
        date: Date
    ) {
        datas.forEachIndexed { index, data ->
            if (index == count) {
                val timestamp: Long = data.dayTimeStamp
                val time = DateUtils.formatDate(Date(timestamp))
                val wristData = WristDataModel(
                    0,
                    0L,
                    timestamp,
                    0,
                    0,
                    0,
                    0,
                    time,
                    data.sleepStartTime,
                    data.sleepEndTime,
                    data.deepSleepTime,
                    data.lightSleepTime,
                    data.consciousSleepTime,
                    data.sportRecord
                )
                dst.add(wristData)
            }
            if (index > count) {
                val aa = dst.last()
                val a = Date(aa.dayTimeStamp)
                val b = Date(data.dayTimeStamp)
                val t = abs(DateUtils.dayDifference(a, b))
                // dayDifference is taken as an absolute value, so the order of the two dates does
                // not matter.
                if (t > 6) {
                    calcWeeklyList(datas, dst, index, b)
                    return
                } else {
                    val ttt = abs(DateUtils.dayDifference(b, date))
                    if (ttt <= 6) {
                        val wristData = dst.last()
                        wristData.sleepStartTime += data.sleepStartTime
                        wristData.sleepEndTime += data.sleepEndTime
                        wristData.deepSleepTime += data.deepSleepTime
                        wristData.lightSleepTime += data.lightSleepTime
                        wristData.consciousSleepTime += data.consciousSleepTime
                        val split = wristData.dateRange.split("-")
                        val timestamp: Long = data.dayTimeStamp
                        val time = DateUtils.formatDate(Date(timestamp))
                        if (split.size > 3) {
                            wristData.dateRange = wristData.dateRange.replaceRange(11, 21, time).toString()
                        } else {
                            wristData.dateRange += "-" + time
                        }
                        wristData.restHeartRate = wristData.restHeartRate + 1
                        dst.set(dst.size - 1, wristData)
                    }
                    // Because the earlier branch did not merge when ttt is greater than 6, an item
                    // near its group but far from the reference date starts a fresh group.
                    if (ttt > 6) {
                        calcWeeklyList(datas, dst, index, b)
                        return
                    }
                }
            }
        }
    }

    fun loadData(userId: Long) {
        // The cast expects the repository to return an ArrayList.
        val dataSource = WristDataRepository.findDeduplicatedByUserId(userId) as ArrayList<WristDataModel>
        val iterator = dataSource.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // restHeartRate is reset to serve as the merge counter for the build methods.
            item.restHeartRate = 0
            // A record is removed only when all three sleep durations are zero.
            if (item.deepSleepTime == 0 && item.lightSleepTime == 0 && item.consciousSleepTime == 0) {
                iterator.remove()
            }
        }
        dataSource.reverse()
        view.onWristDataList(dataSource)
    }

    /**
     * The result holds new group records, and merges change only those, so the input items are
     * left as they were. An empty input gives an empty list.
     */
    fun buildDailyRecords(dataBaseSourceList: ArrayList<WristDataModel>): ArrayList<WristDataModel> {
        val mDateList = arrayListOf<WristDataModel>()
        calcDailyList(dataBaseSourceList, mDateList, 0, Date())
        return mDateList
    }

    fun buildWeeklyRecords(dataBaseSourceList: ArrayList<WristDataModel>): ArrayList<WristDataModel> {
        val mDateList = arrayListOf<WristDataModel>()
        calcWeeklyList(dataBaseSourceList, mDateList, 0, Date())
        return mDateList
    }

}
