/*
 * Builds the activity screen's list: a detail entry for today, then weekly history groups, and
 * opens a day's detail on tap. loadHistory puts a parsed detail of the first stored record at the
 * head if it is dated today, else an empty placeholder. buildHistoryList has fetchHistoryRange
 * query the repository week by week. buildSportData turns each week's non-zero records into a
 * header row plus day rows. computeDayTotals then writes step totals and a date span into each
 * header, and headers with too short a span are dropped.
 */
package app.presenter

import app.ble2.Presenter
import app.wrist.callback.RawListCallback
import app.wrist.model.WristPeyDayDetailResult
import app.wrist.repository.WristDataRepository
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletSportData
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletActiveDetailActivity
import parse.WristDataParser
import java.util.Date

class ActivePresenter(view: RawListCallback) : Presenter<RawListCallback>(view) {

    /** [loadHistory] under the name the activity screen uses. */
    fun loadData(roleID: Long) = loadHistory(roleID)

    fun loadHistory(roleID: Long) {
        val dataList = WristDataRepository.findDeduplicatedByUserId(roleID)
        // Returning here when there are no records skips the view and keeps first() below from
        // throwing.
        if (dataList.isNullOrEmpty()) {
            return
        }
        val displayList = arrayListOf<Any>()
        val roleDayTimestamp = dataList.first().dayTimeStamp
        val nowTimestamp = DateUtils.getZeroTimeStamp(Date())
        if (roleDayTimestamp != nowTimestamp) {
            displayList.add(WristPeyDayDetailResult(arrayListOf()))
        } else {
            val resultParser = WristDataParser.parse(dataList.first())
            displayList.add(resultParser)
        }
        val historyData = buildHistoryList(dataList,roleID)
        displayList.addAll(historyData)
        view.onRawList(displayList)
    }


    private fun buildHistoryList(dataList: List<WristDataModel>, roleID: Long):ArrayList<BraceletSportData>{
        val result = arrayListOf<BraceletSportData>()
        fetchHistoryRange(dataList as ArrayList<WristDataModel>, roleID, result)
        computeDayTotals(result)
        val iterator = result.iterator()
        while (iterator.hasNext()) {
            val dataResult = iterator.next()
            if (dataResult.isGroupStart) {
                val dayRange = dataResult.dayString.split("-")
                // After computeDayTotals a header's dayString is its own date, a dash and its
                // group's last date. Headers splitting into four or fewer parts are removed, a
                // count set by DateUtils.dateToString's format.
                if (dayRange.size <= 4) {
                    iterator.remove()
                }
            }
        }

        return result
    }

    private fun fetchHistoryRange(dataList: ArrayList<WristDataModel>, roleID: Long, result: java.util.ArrayList<BraceletSportData>) {
        val start = dataList.first().dayTimeStamp
        // For this single roleID the walk stops at the second-to-last entry, or at the only
        // entry when there is just one.
        val end = if (roleID == 528817L) {
            dataList[(dataList.size - 2).coerceAtLeast(0)].dayTimeStamp
        } else {
            dataList.last().dayTimeStamp
        }
        // Date.getDay gives 0 for Sunday; mapping that to 7 makes Monday 1, so the next line steps
        // back to that week's Monday. Example: a Wednesday gives 3 and moves back 2 days.
        var weekDay = Date(start).day
        if (weekDay == 0) {
            weekDay = 7
        }
        val weekStartDate = DateUtils.addDays(Date(start), -(weekDay - 1))
        val weekEndDate = DateUtils.addDays(Date(start), 1)
        val weekDataList = WristDataRepository.findInTimeRange(
            roleID, weekStartDate.time, weekEndDate.time
        ) as ArrayList<WristDataModel>
        removeZeroModels(weekDataList)
        buildSportData(weekDataList, result)
        var dateTimestamp = weekStartDate.time


        // Each pass queries the seven days before dateTimestamp and steps back a week, repeating
        // while the boundary is not older than end.
        while (dateTimestamp >= end) {
            val startDate = DateUtils.addDays(Date(dateTimestamp), -7)
            val timestamp = startDate.time
            val dataList = WristDataRepository.findInTimeRange(roleID, timestamp, dateTimestamp)
            val timeList = dataList as ArrayList<WristDataModel>
            removeZeroModels(timeList)
            buildSportData(timeList, result)
            dateTimestamp = startDate.time
        }
    }


    private fun buildSportData(dataList: List<WristDataModel>?, list: ArrayList<BraceletSportData>){
        if (dataList.isNullOrEmpty()) {
            return
        }
        val size = dataList.size
        for (i in 0 until size) {
            val wristDataModel = dataList[i]
            // Each non-empty week gives one header row from its first record, marked by the fifth
            // argument, then one row per record, the final one marked by the sixth.
            if (i == 0) {
                list.add(BraceletSportData(wristDataModel.walkStep.toLong(), wristDataModel.distance.toFloat(), wristDataModel.burnCalories, DateUtils.dateToString(Date(wristDataModel.dayTimeStamp)), true, false))
            }
            val isStop = i == size - 1
            list.add(BraceletSportData(wristDataModel.walkStep.toLong(), wristDataModel.distance.toFloat(), wristDataModel.burnCalories, DateUtils.dateToString(Date(wristDataModel.dayTimeStamp)), false, isStop))
        }
    }

    /**
     * Walks backward so a group's rows are summed before its header. Example: header A with rows A
     * 100, B 50, C 20 steps gives the header 170 steps and dayString A, a dash, then C. Only steps
     * are totalled.
     */
    private fun computeDayTotals(list: ArrayList<BraceletSportData>){
        var walk = 0
        var dayStr = ""
        var index = list.size - 1
        while (index > -1) {
            val result = list[index]
            if (!result.isGroupStart) {
                walk += result.stepNum.toInt()
                if (dayStr == "") {
                    dayStr = result.dayString
                }
            } else {
                result.stepNum = walk.toLong()
                val sportRecord =  StringBuilder(result.dayString).append("-").append(dayStr).toString()
                result.dayString = sportRecord
                walk = 0
                dayStr = ""
            }
            index--
        }
    }


    private fun removeZeroModels(modelList: ArrayList<WristDataModel>){
        if (modelList.isNullOrEmpty()){
            return
        }
        val iterator = modelList.iterator()
        while (iterator.hasNext()){
            val wristDataModel = iterator.next()
            if (wristDataModel.walkStep == 0){
                iterator.remove()
            }
        }
    }


    /** A day row of the activity list was tapped: its detail opens. */
    fun onSportItemClick(data: BraceletSportData) = openDetail(data)

    fun openDetail(data: BraceletSportData) {
        val context = view.requireHostActivity()
        val intent = ErosBraceletActiveDetailActivity.Launcher.start(context, data)
        context.startActivity(intent)
    }
}
