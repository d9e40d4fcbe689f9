/*
 * Reads and writes daily wristband records per user through a DAO fetched lazily on first use,
 * turning rows into models via WristDataConverter. Rows are matched by user and dayTimeStamp, and
 * a serverRowId of 0 marks data not yet sent to the server. insertNewWristData merges server items
 * and skips those already stored. saveHealthData updates rows whose day already exists, keeping
 * their serverId, and inserts the rest. Some methods take the user id as a String and others as a
 * Long.
 */
package app.wrist.repository

import app.ble3.Logger
import app.wrist.mapper.WristDataConverter
import app.wrist.model.OnWristBandListResponse.WristbandItem
import com.calnoto.foreign.domain.wrist.WristDataInfo
import com.calnoto.foreign.domain.wrist.dao.WristDataInfoDao
import com.calnoto.foreign.domain.wrist.dao.WristDataInfoDao.Properties
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.dravanex.wrist.model.response.WristHealthData
import database.DbHelper

object WristDataRepository {
    /**
     * Tag passed to Logger by insertNewWristData.
     */
    private val TAG = "WristDataRepositoryImpl"
    private val mDao: WristDataInfoDao by lazy {
        DbHelper.getDaoSession().wristDataInfoDao
    }

    /**
     *  未同步到服务端的数据
     */
    fun findUnsyncedByUserId(userId: String): List<WristDataModel> {
        // Both conditions must hold: the row belongs to the user, and its server row id is still
        // 0.
        val list = mDao.queryBuilder()
            .where(
                Properties.B_user_id.eq(userId),
                Properties.Server_row_id.eq(0)
            )
            .list()
        if (list.isNullOrEmpty()) {
            return ArrayList()
        } else {
            return list.map { WristDataConverter.toModel(it) }
        }

    }

    /**
     * 用户的所有手环数据
     */
    fun findAllByUserId(userId: String): List<WristDataInfo> {
        val list = mDao.queryBuilder()
            .where(
                Properties.B_user_id.eq(userId)
            )
            .list()
        return list
    }

    /**
     * 指定时间的数据
     */
    fun findByDayTimeStamp(userId: Long, dayTimeStamp: Long): WristDataModel? {
        // The match is on the exact day stamp, and limit(1) returns only the first row stored for
        // that day.
        val data = mDao.queryBuilder()
            .where(
                Properties.B_user_id.eq(userId),
                Properties.Day_time_stamp.eq(dayTimeStamp)
            )
            .orderDesc(Properties.Day_time_stamp)
            .limit(1)
            .unique()
        if (data == null) {
            return null
        }
        return WristDataConverter.toModel(data)
    }

    /**
     * 时间区间内的数据
     */
    fun findInTimeRange(userId: Long, startTime: Long, endTime: Long): List<WristDataModel> {
        // The range is half-open, newest first. With start 1000 and end 2000, a row at 1000 is
        // included and one at 2000 is not.
        val data = mDao.queryBuilder()
            .where(
                Properties.B_user_id.eq(userId),
                Properties.Day_time_stamp.ge(startTime),
                Properties.Day_time_stamp.lt(endTime)
            )
            .orderDesc(Properties.Day_time_stamp)
            .list()
        if (data == null) {
            return ArrayList()
        }
        return data.map { WristDataConverter.toModel(it) }
    }


    /**
     * 去重
     */
    fun findDeduplicatedByUserId(userId: Long):List<WristDataModel>{
        // Descending order places rows with equal dayTimeStamp next to each other, so one pass
        // over neighbours finds every duplicate.
        val wristData = mDao.queryBuilder()
            .where(
                Properties.B_user_id.eq(userId)
            )
            .orderDesc(Properties.Day_time_stamp)
            .list()
        var preData: WristDataInfo? = null
        if (wristData.isNullOrEmpty()) {
            return ArrayList()
        }
        // Keeps the first row of each run of equal stamps and drops the rest from the in-memory
        // list only; the database is untouched. For example, 300, 300, 200 becomes 300, 200.
        val iterator = wristData.iterator()
        while (iterator.hasNext()) {
            val data = iterator.next()
            if (preData == null) {
                preData = data
            } else if (preData.dayTimeStamp == data.dayTimeStamp) {
                iterator.remove()
            } else {
                preData = data
            }
        }
        return wristData.map { WristDataConverter.toModel(it) }
    }

    /**
     * 插入服务端返回的手环数据，跳过本地已存在的记录
     */
    fun insertNewWristData(userId: String,wristbandsAry: ArrayList<WristbandItem>) {
        // All of the user's stored rows are loaded once and compared with each item in a nested
        // loop.
        val allList = mDao.queryBuilder()
            .where(
                Properties.B_user_id.eq(userId)
            )
            .list()

        var failedServerId: MutableList<WristbandItem> = ArrayList()

        for (item in wristbandsAry) {
            for (data in allList) {
                // An item counts as already stored if a row's serverRowId equals its rowId, or if
                // its timestamp in seconds equals the row's dayTimeStamp in milliseconds divided
                // by 1000. For example, item 86400 matches stored 86400000. An item that matches
                // several rows is added several times.
                if (item.rowId == data.serverRowId?.takeIf {
                        item.rowId == it
                    } || item.timestamp == data.dayTimeStamp / 1000L
                ) {
                    failedServerId.add(item)
                }

            }
        }

        Logger.logDebug(TAG, "插入数据处理前：$wristbandsAry")
        // Filters the caller's list in place, removing every occurrence of each matched item, so
        // the caller sees the reduced list.
        wristbandsAry.removeAll(failedServerId)
        Logger.logDebug(TAG, "插入数据处理后：$wristbandsAry")

        if(wristbandsAry.isNotEmpty()){
            val wristInfo: List<WristDataInfo>? = wristbandsAry?.map {
                WristDataConverter.fromWristband(it)
            }
            wristInfo?.forEach {
                mDao.insertOrReplace(it)
            }

        }



    }

    /**
     * 插入或者更新WristData
     */

    fun saveHealthData(userId: String, list: ArrayList<WristHealthData>){
        if(list.isEmpty()){
            return
        }

        // Every converted entity gets userId as a Long; toLong() throws on a non-numeric id.
        val entities = list.map { healthData ->
            WristDataConverter.fromHealthData(healthData).apply { setBUserId(userId.toLong()) }
        }.toMutableList()

        // 获取现有记录
        val existingData = findAllByUserId(userId)
        // If the user has no stored rows, every entity is inserted directly.
        if (existingData.isNullOrEmpty()) {
            entities.forEach {
                mDao.insertOrReplace(it)
            }
        } else {
            // 避免重复插入，更新已经存在的数据
            val failedEntities: ArrayList<WristDataInfo> = ArrayList()
            // A new entity with the same dayTimeStamp as a stored row takes that row's serverId,
            // is written with update, and is marked so it is not inserted as well.
            existingData.forEach { existing ->
                entities.forEach { new ->
                    if (existing.dayTimeStamp == new.dayTimeStamp) {
                        failedEntities.add(new)
                        new.serverId = existing.serverId
                        mDao.update(new)
                    }
                }
            }
            // What remains are days with no stored row, and these are inserted.
            entities.removeAll(failedEntities)

            if(!entities.isNullOrEmpty()){
                entities?.forEach{
                    mDao.insertOrReplace(it)
                }
            }
        }

    }

    /**
     * 更新指定日期的手环数据
     */
    fun updateWristData(userId: Long,wristDataInfo: WristDataInfo){
        // Logs the incoming day and sleep times at error level before the lookup.
        Logger.logError("update-time","day_time_stamp:${wristDataInfo.dayTimeStamp}--sleepStartTime:${wristDataInfo.sleepStartTime}--sleepEndTime:${wristDataInfo.sleepEndTime}")

        // Only the first row stored for the day is read; with no stored row there is nothing to
        // update.
        val data = mDao.queryBuilder()
            .where(
                Properties.B_user_id.eq(userId),
                Properties.Day_time_stamp.eq(wristDataInfo.dayTimeStamp)
            )
            .limit(1)
            .unique() ?: return
        // Copies the stored serverId onto the incoming object, so the update carries that value
        // over instead of whatever the caller's object held.
        wristDataInfo.serverId = data.serverId

        mDao.update(wristDataInfo)
    }

}
