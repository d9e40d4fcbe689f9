/*
 * Moves wristband records between the server and the local store for the current user.
 * syncWristData with type 0 pulls history in pages and keeps the paging bounds in per-user
 * preferences, so each later call resumes from the saved bounds. Type 1 converts unsynced local
 * records to seconds, uploads them and writes the returned server ids back. The network calls are
 * subscribed without keeping the handle, and failures are only logged, so the stored bounds and
 * local records stay as they were.
 */
package com.calnoto.foreign.wrist.service

import app.user2.UserSession as UserCenterHolder
import android.content.Context
import com.calnoto.foreign.domain.other.data.DateUtils
import app.wrist.mapper.WristDataConverter
import app.ble3.Logger
import app.wrist.model.OnWristBandListResponse
import app.wrist.model.WristUploadResponse
import prefs.PreferenceHelper
import app.wrist.repository.WristDataRepository
import com.calnoto.foreign.domain.wrist.WristDataInfo
import wrist.WristDataService
import java.util.ArrayList
import java.util.Date

object WristDataSync {
    /**
     * Both fields are lazy, so the service and the preferences are created on the first sync call
     * rather than when the object loads.
     */
    private val repository by lazy {
        WristDataService()
    }

    private val preferenceHelper: PreferenceHelper by lazy {
        PreferenceHelper.getInstance()
    }

    /**
     * Null bounds are passed to getUserData as they are. On success the page is stored and its
     * endTime is saved as the resume point; a full page starts another pull, and a short page
     * clears end and records now as the begin of the next incremental pull.
     */
    private fun pullHistory(userId: String, beginTime: Long?, endTime: Long?) {
        Logger.logDebug("WristDataService", "从服务器拉取手环数据")
        repository.getUserData(userId, beginTime, endTime)
            .subscribe(
                { response: OnWristBandListResponse ->
                    Logger.logDebug(
                        "WristDataService",
                        "从服务器拉取手环数据成功--$response"
                    )
                    //将手环数据插入到本地数据库
                    WristDataRepository.insertNewWristData(
                        userId,
                        response.wristbands as ArrayList<OnWristBandListResponse.WristbandItem>
                    )
                    // Saved before the size check so the recursive pullPendingHistory reads this
                    // page's endTime. Example: with begin still 0 and saved end E, the next call
                    // becomes pullHistory(userId, null, E).
                    preferenceHelper.getEditor()
                        .putLong("key_history_end_time" + userId, response.endTime).commit()
                    // 300 rows count as a full page, meaning more may remain; 299 or fewer ends
                    // the loop.
                    if (response.wristbands.size >= 300) {
                        // endTime is in seconds, hence the multiplication by 1000 for Date in this
                        // log line.
                        Logger.logDebug(
                            "WristDataService",
                            "继续同步手环数据--本次同步到：" + DateUtils.formatDate(
                                Date(response.endTime * 1000L)
                            )
                        )
                        pullPendingHistory()
                    } else {
                        Logger.logDebug(
                            "WristDataService",
                            "手环数据已全部拉取--当前时间:" + DateUtils.getTimeZoneOffsetString()
                        )
                        // After the last page, end is cleared and begin is set to now in UTC
                        // seconds, so the next type-0 sync asks only for the span from that moment
                        // to the then-current time.
                        preferenceHelper.getEditor()
                            .putLong("key_history_end_time" + userId, 0L).commit()
                        preferenceHelper.getEditor()
                            .putLong(
                                "key_history_begin_time" + userId,
                                DateUtils.getUtcSecondsNow()
                            ).commit()
                    }
                }, { error ->
                    Logger.logDebug(
                        "WristDataService",
                        "从服务器拉取手环数据失败--$error"
                    )
                })
    }

    @JvmStatic
    fun syncWristData(context: Context, type: Int) {
        // Any type other than 0 or 1 does nothing, and context is not used in either path.
        if (type == 0) {
            //获取手环数据上次同步的时间
            pullPendingHistory()
        } else if (type == 1) {
            uploadOfflineData()
        }
    }

    /**
     * Chooses pull bounds from per-user prefs. End and begin both 0 means no bounds. End set with
     * begin 0 means a paged first pull up to end. Begin set means an incremental pull from begin to
     * end, or to now when end is 0. With no current user, nothing happens.
     */
    private fun pullPendingHistory() {
        val userBean = UserCenterHolder.getCurrentUser()
        if (userBean == null) {
            return
        }
        val userId = userBean.userId
        val lastSuccessBeginTime = preferenceHelper
            .getLong("key_history_begin_time" + userId, 0L)
        val lastSuccessEndTime = preferenceHelper
            .getLong("key_history_end_time" + userId, 0L)
        if (lastSuccessEndTime == 0L && lastSuccessBeginTime == 0L) {
            //首次拉取数据，不传开始结束时间
            pullHistory(userId.toString(), null, null)
        } else {
            if (lastSuccessBeginTime == 0L) {
                //首次拉取数据，不传开始时间
                pullHistory(userId.toString(), null, lastSuccessEndTime)
            } else {
                //再次开启之前的同步动作，时间为上次同步结束到保存的结束时间或当前时间
                pullHistory(
                    userId.toString(),
                    lastSuccessBeginTime,
                    if (lastSuccessEndTime == 0L) DateUtils.getUtcSecondsNow() else lastSuccessEndTime
                )
            }
        }
    }

    /**
     * 上传离线数据
     */
    private fun uploadOfflineData() {
        // The !! throws when no user is signed in, while pullPendingHistory returns without doing
        // anything in that case.
        val user = UserCenterHolder.getCurrentUser()!!
        val userId = user.userId
        val unSyncWristDataList =
            WristDataRepository
                .findUnsyncedByUserId(userId.toString())
        if (!unSyncWristDataList.isEmpty()) {
            Logger.logDebug(
                "WristDataService",
                "上传手环数据到服务器: " + unSyncWristDataList.size + "----" + unSyncWristDataList
            )
            // Divides the three timestamps by 1000 in place on the listed records, turning
            // milliseconds into seconds, e.g. 90000 becomes 90.
            for ((index, wristDataModel) in unSyncWristDataList.withIndex()) {
                Logger.logDebug(
                    "WristDataService", "处理前离线数据时间戳: " +
                            "day_time_stamp:" + wristDataModel.dayTimeStamp +
                            "--sleepStartTime:" + wristDataModel.sleepStartTime +
                            "--sleepEndTime:" + wristDataModel.sleepEndTime
                )
                val offlineData = unSyncWristDataList[index]
                offlineData.dayTimeStamp = offlineData.dayTimeStamp / 1000
                offlineData.sleepStartTime = offlineData.sleepStartTime / 1000
                offlineData.sleepEndTime = offlineData.sleepEndTime / 1000
            }
            // Built in list order so position i of realUploadData matches the record at position i
            // of the unsynced list.
            val realUploadData =
                ArrayList<WristDataInfo>(unSyncWristDataList.size)
            for (wristDataModel in unSyncWristDataList) {
                val wristDataInfo =
                    WristDataConverter.toWristDataInfo(
                        wristDataModel
                    )
                realUploadData.add(wristDataInfo)
            }
            repository.uploadWristData(userId.toString(), realUploadData)
                .subscribe(
                    { response: WristUploadResponse ->
                        Logger.logDebug(
                            "WristDataService",
                            "上传手环数据到服务器成功--$response"
                        )
                        // Server ids are matched by position: the i-th id goes to the i-th
                        // uploaded record, whose timestamps are then multiplied back to
                        // milliseconds before the local update, e.g. 90 becomes 90000.
                        val serverUploadIds = response.ids
                        for ((offlineDataIndex, wristDataInfo) in realUploadData.withIndex()) {
                            wristDataInfo.serverId = serverUploadIds[offlineDataIndex]
                            wristDataInfo.dayTimeStamp = wristDataInfo.dayTimeStamp * 1000
                            wristDataInfo.sleepStartTime = wristDataInfo.sleepStartTime * 1000
                            wristDataInfo.sleepEndTime = wristDataInfo.sleepEndTime * 1000
                            //更新离线缓存数据
                            WristDataRepository.updateWristData(
                                userId,
                                wristDataInfo
                            )
                        }
                    }, { error ->
                        Logger.logDebug(
                            "WristDataService",
                            "上传手环数据到服务器失败--$error"
                        )
                    })
        }
    }
}
