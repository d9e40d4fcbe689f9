/*
 * Routes decoded wrist broadcasts by their command type. Device info is saved and announced by
 * local broadcast, while health records are trimmed, filtered and stored. Camera and find-phone
 * requests start actions, and realtime and bind-phone data become handler messages 101 and 102.
 * Each broadcast needs a stored wrist device; without one it asks WristCommands to disconnect and
 * drops the broadcast. The handler, MainHandlerHolder.isReady and TaskRunner.callback are state
 * shared with code outside this class.
 */
package app.wrist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import app.camera.WristCommands
import app.devices.KingDeviceRepository
import app.event.MainHandlerHolder
import app.ble3.Logger
import app.wrist.repository.WristBandInfoRepository
import app.wrist.repository.WristDataRepository
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.system.view.widget.ErosPlaySoundService
import com.dravanex.calnoto.R
import com.dravanex.wrist.model.WristInfo
import com.dravanex.wrist.model.response.BindPhoneInfo
import com.dravanex.wrist.model.response.WristHealthData
import app.user2.UserSession
import broadcast.LocalBroadcast
import task.TaskRunner
import java.util.Date

class WristDataReceiver(private val handler: Handler) : BroadcastReceiver() {
    private val tag = "WristDataReceiver"
    private val stateManager by lazy { KingDeviceRepository() }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            val curWristMac = stateManager.findWristDevice()?.mac ?: ""
            if (TextUtils.isEmpty(curWristMac)) {
                context?.let { WristCommands.disconnectWrist(it, curWristMac) }
                return@let
            }


            when (it.getIntExtra("extra_wrist_cmd_type", 0)) {
                1001 -> { // 设备信息
                    // The extra must hold at least one WristInfo; a missing extra or an empty list
                    // throws here.
                    val datas: ArrayList<WristInfo> =
                        it.getParcelableArrayListExtra("extra_decode_data")!!
                    Logger.logDebug(
                        tag,
                        "CMD_TYPE_GET_DEVICE_INFO--datas:${datas[0]}"
                    )
                    // Requires a logged-in user model; a null model throws, and so does a null
                    // context on the broadcast below.
                    val userModel = UserSession.UserCenterHolder.getUserModel()!!

                    WristBandInfoRepository.saveWristInfo(
                        userModel.userId, datas[0]
                    )
                    LocalBroadcast.getInstance(context!!)
                        .sendBroadcast(
                            Intent(
                                "broadcast_refresh"
                            ).putExtra("key_is_connect", true)
                        )

                }
                1004 -> { // 当天的数据
                    val datas: ArrayList<WristHealthData> =
                        it.getParcelableArrayListExtra("extra_decode_data")!!
                    Logger.logDebug(
                        tag,
                        "当天的数据：${datas}"
                    )

                    // Today's data and history data (1005, 1006) take the same processRecords
                    // path.
                    processRecords(datas)


                }
                1005, 1006 -> { // 历史数据
                    val datas: ArrayList<WristHealthData> =
                        it.getParcelableArrayListExtra("extra_decode_data")!!
                    Logger.logDebug(
                        tag,
                        "历史数据：${datas}"
                    )
                    processRecords(datas)

                }

                2008 -> { // 手环要求拍照
                    // The decoded list is only logged. The shared TaskRunner.callback runs if one
                    // is set, and nothing happens when it is null.
                    val datas: ArrayList<Parcelable>? =
                        it.getParcelableArrayListExtra("extra_decode_data")
                    Logger.logDebug(
                        tag,
                        "获取到手环要求拍照的命令:$datas"
                    )
                    //拍照和停止拍照的方法
                    TaskRunner.callback?.run()
                }
                2012 -> { // 手环寻找手机
                    val datas: ArrayList<Parcelable>? =
                        it.getParcelableArrayListExtra("extra_decode_data")
                    Logger.logDebug(
                        tag,
                        "获取到手环寻找手机的命令:$datas"
                    )
                    //手环寻找手机，放音乐
                    val intent = ErosPlaySoundService.createIntent(context, R.raw.findphone)
                    // Nothing is started when the context is null.
                    context?.startService(intent)


                }
                1011 -> { // 实时数据
                    val datas: ArrayList<WristHealthData> =
                        it.getParcelableArrayListExtra("extra_decode_data")!!
                    Logger.logDebug(
                        tag,
                        "收到了实时数据--datas:${datas.get(0)}"
                    )

                    // Realtime data is only logged. Then the same ready-flag reset and message 101
                    // are sent as after stored records.
                    MainHandlerHolder.isReady = false
                    handler.sendEmptyMessage(101)

                }
                1010 -> { // 绑定手机信息
                    val datas: ArrayList<BindPhoneInfo> =
                        it.getParcelableArrayListExtra("extra_decode_data")!!
                    // Only the first BindPhoneInfo is used; it travels as the obj of message 102.
                    val phoneInfo = datas[0]
                    val message = Message.obtain()
                    message.obj = phoneInfo
                    message.what = 102
                    handler.sendMessage(message)
                }
            }
        }
    }

    /**
     * Strips one trailing ';' from the sport, sleep and heart-rate strings of each record. It then
     * drops records stamped after today's start, saves the rest under the user id and signals the
     * handler. For example, "a;b;" becomes "a;b", but "a;;" becomes only "a;".
     */
    private fun processRecords(data: java.util.ArrayList<WristHealthData>) {
        for (healthData in data) {
            if (!TextUtils.isEmpty(healthData.sport_record)) {
                if (healthData.sport_record.endsWith(";")) {
                    healthData.sport_record = healthData.sport_record.substring(
                        0,
                        healthData.sport_record.length - 1
                    )
                }
            }
            if (!TextUtils.isEmpty(healthData.sleep_record)) {
                if (healthData.sleep_record.endsWith(";")) {
                    healthData.sleep_record = healthData.sleep_record.substring(
                        0,
                        healthData.sleep_record.length - 1
                    )
                }
            }

            if (!TextUtils.isEmpty(healthData.heart_rate_record)) {
                if (healthData.heart_rate_record.endsWith(";")) {
                    healthData.heart_rate_record = healthData.heart_rate_record.substring(
                        0,
                        healthData.heart_rate_record.length - 1
                    )
                }
            }
        }
        if (data.isNotEmpty()) {
            // 收集时间戳晚于今天零点的数据
            val validData = ArrayList<WristHealthData>()

            for (healthData in data) {
                // The start of day is recomputed for each record, with no unit conversion before
                // the comparison. The test is strict, so a record stamped exactly at midnight
                // stays in the data to be saved.
                val zeroTimeStamp = DateUtils.getStartOfDay(Date())
                val decodeTimestamp = healthData.timestamp
                if (decodeTimestamp > zeroTimeStamp) {
                    validData.add(healthData)
                }
            }

            // 从原始数据集合中移除这些数据
            data.removeAll(validData)
        }
                // This runs even when the list was empty or every record was removed, so an empty
                // list can be saved.
                val userModel = UserSession.UserCenterHolder.getUserModel()!!
                WristDataRepository.saveHealthData(
                    userModel.userId.toString(), data
                )

                // The shared ready flag is cleared before message 101 is posted.
                MainHandlerHolder.isReady = false
                handler.sendEmptyMessage(101)
    }
}
