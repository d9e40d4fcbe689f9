package app.history2

import com.calnoto.foreign.measure.model.MeasuredDataModel
import java.util.Date

/**
 * 日历一天上的数据
 * @param date 日期
 * @param isCurMonth 是否是当前月
 * @param isToday 是否是今天
 * @param itselfSelected 自己选中的
 * @param dataList 这一天的数据
 */
data class HistoryCalendarItemData(
    var date: Date,
    var isCurMonth: Boolean = true,
    var isToday: Boolean = false,
    var itselfSelected: Boolean = false,
    var isChose: Boolean = false,
    val dataList: ArrayList<MeasuredDataModel> = arrayListOf()
) {
    /**
     * 是否有数据
     */
    fun hasData(): Boolean {
        return dataList.size > 0
    }

    /**
     * 是否有已完成同步的数据
     */
    fun hasCheckedData(): Boolean {
        // An empty list gives false. containsCheckedItem would return false too, so this check
        // only short-cuts.
        if (dataList.size <= 0) {
            return false
        }
        return containsCheckedItem()
    }

    /**
     * 是否包含同步完成的数据
     */
    fun containsCheckedItem(): Boolean {
        // Returns true as soon as any measurement isSynced.
        for (i in dataList) {
            if (i.synced) {
                return true
            }
        }
        return false
    }
}
