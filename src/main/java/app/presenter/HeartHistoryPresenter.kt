/*
 * Builds a user's heart-rate history list. loadHeartHistory reads the deduplicated records, and
 * loadWeekRecords fetches them again week by week from the week of the first record.
 * filterAndFormatRecords drops zero readings and days with too few readings, and appendDayRecords
 * turns each week into a header followed by one entry per day. mergeRecordStrings then folds each
 * week's day range and readings into its header, and a final pass puts a today entry or a blank
 * placeholder at the front before the list goes to the view.
 */
package app.presenter

import android.text.TextUtils
import app.ble2.Presenter
import app.wrist.callback.HeartDataCallback
import app.wrist.repository.WristDataRepository
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult
import java.util.Date

class HeartHistoryPresenter(view: HeartDataCallback) : Presenter<HeartDataCallback>(view) {
    /**
     * Adds nothing for a null or empty list. Otherwise it adds one header dated from the first
     * record, with zero rates, empty readings and the group flag true, then one entry per record
     * with the end flag set only on the last. Three records therefore yield four items.
     */
    private fun appendDayRecords(
        records: MutableList<WristDataModel>?,
        result: ArrayList<WristHistoryDataResult.BraceletHeartData?>
    ) {
        if (records == null || records.isEmpty()) {
            return
        }

        val size = records.size
        for (i in 0..<size) {
            val item = records[i]
            if (i == 0) {
                val dayStart = item.dayTimeStamp
                val startDay = DateUtils.formatDate(Date(dayStart))

                result.add(
                    WristHistoryDataResult.BraceletHeartData(
                        0,
                        0,
                        0,
                        "",
                        startDay,
                        true,
                        false
                    )
                )
            }

            val isEnd = (i == size - 1)
            val currentHeart = item.currentHeartRate
            val averageHeart = item.averageHeartRate
            val restHeart = item.restHeartRate
            val heartRecord = item.heartRateRecord
            val dayTimeStamp = item.dayTimeStamp
            val day = DateUtils.formatDate(Date(dayTimeStamp))

            result.add(
                WristHistoryDataResult.BraceletHeartData(
                    currentHeart,
                    averageHeart,
                    restHeart,
                    heartRecord,
                    day,
                    false,
                    isEnd
                )
            )
        }
    }

    private fun loadWeekRecords(
        mHeartData: ArrayList<WristDataModel>,
        userId: Long,
        newData: ArrayList<WristHistoryDataResult.BraceletHeartData?>
    ) {
        if (mHeartData.isEmpty()) return
        val first = mHeartData.first()
        val date = first.dayTimeStamp
        val lastData = mHeartData.last()
        val lastDay = lastData.dayTimeStamp

        // Date.day gives 0 for Sunday through 6 for Saturday. Sunday is mapped to 7 so that
        // subtracting day - 1 lands on Monday: Wednesday (3) goes back 2 days and Sunday (7) goes
        // back 6.
        val firstDay = Date(date).day
        val day = if (firstDay == 0) 7 else firstDay

        // 所在周的星期一
        val startDate = DateUtils.addDays(Date(date), -(day - 1))
        val startTime = startDate.time
        // The first window runs from that Monday to one day after the first record, so it covers
        // the partial week holding that record.
        val endTime = DateUtils.addDays(Date(date), 1).time

        val weekData = WristDataRepository.findInTimeRange(userId, startTime, endTime) as ArrayList<WristDataModel>
        filterAndFormatRecords(weekData)
        appendDayRecords(weekData, newData)

        var endDate = startDate.time
        // Each pass queries the seven days before endDate and then moves endDate back seven days.
        // This continues while the window end is not earlier than the last record's timestamp.
        while (endDate >= lastDay) {
            val startDate = DateUtils.addDays(Date(endDate), -7).time
            val data =
                WristDataRepository.findInTimeRange(userId, startDate, endDate) as ArrayList<WristDataModel>
            endDate = startDate

            filterAndFormatRecords(data)
            appendDayRecords(data, newData)
        }
    }

    /**
     * Walking backwards, day ends up holding the date of the group's last entry, and record
     * gathers readings in reverse entry order. For example, header D1 with entries D1 "r1" and D2
     * "r2" becomes "D1-D2" with readings "r2;r1;".
     */
    private fun mergeRecordStrings(list: ArrayList<WristHistoryDataResult.BraceletHeartData?>) {
        var day = ""
        var record = ""
        // Walk backwards so each group header collects the entries that follow it
        for (i in list.indices.reversed()) {
            // Items are taken as non-null because appendDayRecords adds only non-null items.
            val d = list.get(i)!!

            if (!d.isGroupStart) {
                if (day == "") day = d.dayString
                record += d.heartRecord + ";"
            } else {
                // Append collected day range and reset
                d.dayString += "-" + day
                d.heartRecord += record
                day = ""
                record = ""
            }
        }
    }

    private fun filterAndFormatRecords(mHeartData: ArrayList<WristDataModel>) {
        val iterator = mHeartData.iterator()
        while (iterator.hasNext()) {
            val i = iterator.next()
            val data = i.heartRateRecord

            // Copied into an ArrayList: listIterator.remove needs a mutable list, and a record
            // without ";" splits into a read-only single-element list.
            val list = ArrayList(data.split(";"))
            val listIterator = list.iterator()
            while (listIterator.hasNext()) {
                val s = listIterator.next()
                val heartValues = s.split(",")
                // Each reading is split on commas. A reading whose second field is "0" is removed,
                // while readings with fewer than two fields are kept.
                if (heartValues.size >= 2 && heartValues.get(1) == "0") {
                    listIterator.remove()
                }
            }

            // Join back into a single string
            i.heartRateRecord = ""
            list.indices.forEach { index: Int ->
                if (index + 1 != list.size) {
                    i.heartRateRecord += list[index] + ";"
                } else {
                    i.heartRateRecord += list[index]
                }
            }

            // Days left with an empty record or a single reading are dropped. For example,
            // "a,0;b,72" becomes "b,72" and that record is then removed.
            if (TextUtils.isEmpty(i.heartRateRecord) || i.heartRateRecord.split(";")
                    .size < 2
            ) {
                iterator.remove()
            }
        }
    }

    fun loadHeartHistory(userId: Long) {
        val data: ArrayList<WristDataModel> =
            WristDataRepository.findDeduplicatedByUserId(userId) as ArrayList<WristDataModel>

        val newData = ArrayList<WristHistoryDataResult.BraceletHeartData?>()
        loadWeekRecords(data, userId, newData)
        mergeRecordStrings(newData)

        val length = newData.size
        // 第一条数据若是今天则置顶，否则今天无数据时在最前插入一条空数据
        for (i in 1..<length) {
            val item = newData[i]!!

            if (item.isGroupStart) continue

            val differentDay = DateUtils
                .dayDifference(DateUtils.parseDate(item.dayString), Date())

            if (differentDay == 0) {
                newData.add(0, item)
                break
            }

            if (!item.heartRecord.isEmpty()) {
                newData.add(
                    0,
                    WristHistoryDataResult.BraceletHeartData(
                        0,
                        0,
                        0,
                        "",
                        "",
                        false,
                        false
                    )
                )
                break
            }
        }
        view.onHeartData(newData.filterNotNullTo(ArrayList()))
    }
}
