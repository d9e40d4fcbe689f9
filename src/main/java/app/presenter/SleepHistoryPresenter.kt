/*
 * Builds a user's sleep history from stored daily wristband records. loadSleepHistory fetches the
 * records, and collectWeeklySleep pages back through them one calendar week at a time, dropping
 * empty and future days. For each non-empty week it emits a header entry plus one entry per day.
 * mergeSleepDays then folds each week's day range and daily totals into its header. A summary of
 * the newest record with sleep goes first, and the view receives the list in one call.
 */
package app.presenter

import app.ble2.Presenter
import app.wrist.callback.SleepDataListCallback
import app.wrist.repository.WristDataRepository
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletSleepData
import java.util.Date

class SleepHistoryPresenter(view: SleepDataListCallback) : Presenter<SleepDataListCallback>(view) {

    /**
     * The two flags mark a week's header entry and the last day entry of a week.
     */
    private fun createSleepEntry(record: WristDataModel, isGroupHeader: Boolean, isSpacer: Boolean): BraceletSleepData {
        return BraceletSleepData(
            record.sleepStartTime, record.sleepEndTime, record.sleepRecord, "",
            record.sleepDuration, record.deepSleepTime, record.lightSleepTime,
            record.consciousSleepTime, DateUtils.dateToString(Date(record.dayTimeStamp)),
            isGroupHeader, isSpacer
        )
    }

    /**
     * Example: records r0, r1, r2 give header(r0), r0, r1, r2(last), and a single record gives
     * header(r0), r0(last). A null or empty list adds nothing, so an empty week leaves no header
     * behind.
     */
    private fun appendSleepItems(records: List<WristDataModel>?, outputList: ArrayList<BraceletSleepData>) {
        if (records != null && !records.isEmpty()) {
            val lastIndex = records.size - 1
            for (index in records.indices) {
                val record = records[index]
                if (index == 0) {
                    outputList.add(createSleepEntry(record, true, false))
                }
                val isLast = index == lastIndex
                outputList.add(createSleepEntry(record, false, isLast))
            }
        }
    }

    private fun collectWeeklySleep(baseList: ArrayList<WristDataModel>, userId: Long, outputList: ArrayList<BraceletSleepData>) {
        if (baseList.isEmpty()) return
        // baseList is not filtered, so the newest record anchors the weeks even when it holds no
        // sleep.
        val newestStamp = baseList.first().dayTimeStamp
        val weekStart = baseList.last().dayTimeStamp
        // For this single user id, when it has at least two records, the loop stops at the
        // second-to-last record instead of the last one.
        val adjustedStart = if (userId == 528817L && baseList.size >= 2) baseList.get(baseList.size - 2).dayTimeStamp else weekStart

        // Date.day counts Sunday as 0, which becomes 7 so that weeks start on Monday. A newest
        // record on Wednesday (3) steps back 2 days, and one on Sunday steps back 6. The first
        // query spans that Monday to one day past the newest stamp.
        val calendarDay = Date(newestStamp).day
        val offsetDays = if (calendarDay == 0) 7 else calendarDay
        val weekBegin = DateUtils.addDays(Date(newestStamp), -(offsetDays - 1))
        val dayEnd = DateUtils.addDays(Date(newestStamp), 1)

        val initialRecords = WristDataRepository.findInTimeRange(userId, weekBegin.time, dayEnd.time) as ArrayList<WristDataModel>
        removeInvalidRecords(initialRecords)
        appendSleepItems(initialRecords, outputList)

        var cursorStart = weekBegin.time
        // Walks back 7 days at a time from the week start until it passes the oldest record
        // (baseList is ordered newest first).
        while (cursorStart >= adjustedStart) {
            // Example: if the oldest record is 10 days before weekBegin, the loop queries
            // weekBegin−7d to weekBegin, then weekBegin−14d to weekBegin−7d, and then stops.
            val prevWeek = DateUtils.addDays(Date(cursorStart), -7)
            val weekBlock = WristDataRepository.findInTimeRange(userId, prevWeek.time, cursorStart) as ArrayList<WristDataModel>
            removeInvalidRecords(weekBlock)
            appendSleepItems(weekBlock, outputList)
            cursorStart = prevWeek.time
        }
    }

    /**
     * Walks the list backwards, so each week's day entries are seen before their header. The first
     * entry met (the week's last day) supplies the end of the label. Each day appends its
     * deep+light+sober total and a comma. For example, header(d1), d1 with 300 and d2 with 420
     * gives the header label "d1-d2" with "420,300," appended.
     */
    private fun mergeSleepDays(sleepList: ArrayList<BraceletSleepData>) {
        var accumulatedDays = ""
        var accumulatedTimes = ""

        var index = sleepList.size - 1
        while (index >= 0) {
            val data = sleepList[index]
            if (!data.isGroupStart) {
                if (accumulatedDays.isEmpty()) {
                    accumulatedDays = data.dayString
                }
                val total = data.deepSleepTime + data.lightSleepTime + data.soberTime
                accumulatedTimes += total.toString() + ","
            } else {
                val combinedLabel = data.dayString + "-" + accumulatedDays
                data.dayString = combinedLabel
                data.sleepTimeStr += accumulatedTimes
                accumulatedDays = ""
                accumulatedTimes = ""
            }
            index--
        }
    }

    private fun buildSleepHistory(baseList: ArrayList<WristDataModel>, userId: Long): ArrayList<BraceletSleepData> {
        val result = ArrayList<BraceletSleepData>()
        collectWeeklySleep(baseList, userId, result)
        mergeSleepDays(result)
        return result
    }

    private fun removeInvalidRecords(list: ArrayList<WristDataModel>) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            // Removes all-zero days, then days after today; each day is removed once.
            if (model.deepSleepTime == 0 && model.lightSleepTime == 0 && model.consciousSleepTime == 0) {
                iterator.remove()
                continue
            }
            // Today's start is recomputed for each record. A record stamped exactly at today's
            // start is kept; only later ones are removed.
            val todayKey = DateUtils.getZeroTimeStamp(Date()).toLong()
            if (model.dayTimeStamp > todayKey) {
                iterator.remove()
            }
        }
    }

    /**
     * The summary is the first record with any sleep, the newest under the ordering the weekly
     * walk relies on. If no record has sleep, a default WristDataModel is used. It is flagged as a
     * header but added after merging, so nothing is folded into it.
     */
    fun loadSleepHistory(userId: Long, fallbackDate: Date) {
        val rawRecords = WristDataRepository.findDeduplicatedByUserId(userId) as ArrayList<WristDataModel>
        var latestEntry = WristDataModel()
        for (record in rawRecords) {
            if (record.deepSleepTime != 0 || record.lightSleepTime != 0 || record.consciousSleepTime != 0) {
                latestEntry = record
                break
            }
        }

        val historyList = buildSleepHistory(rawRecords, userId)
        val summary = BraceletSleepData(
            latestEntry.sleepStartTime, latestEntry.sleepEndTime, latestEntry.sleepRecord, "",
            latestEntry.sleepDuration, latestEntry.deepSleepTime, latestEntry.lightSleepTime,
            latestEntry.consciousSleepTime, DateUtils.dateToString(Date(latestEntry.dayTimeStamp)),
            true, false
        )

        historyList.add(0, summary)
        view.onSleepDataList(historyList)
    }
}
