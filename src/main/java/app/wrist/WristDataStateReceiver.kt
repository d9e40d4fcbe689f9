/*
 * Forwards wrist data-state broadcasts for the stored device to the handler. With no device or an
 * empty mac, it asks WristCommands to disconnect and stops. States 10 and 9 are sent as empty
 * messages whose what equals the state.
 */
package app.wrist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import app.camera.WristCommands
import app.devices.KingDeviceRepository
import app.ble3.Logger

class WristDataStateReceiver(private val handler: Handler) : BroadcastReceiver() {
    private val tag = "WristDataStateReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            val address = it.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")

            // A new repository is built for each broadcast.
            var mac: String = KingDeviceRepository().findWristDevice()?.mac ?: ""

            // 检查 mac 是否为空
            if (TextUtils.isEmpty(mac)) {
                context?.let { // 使用安全调用
                    WristCommands.disconnectWrist(it, mac)
                }
                // This return leaves onReceive itself, because let is inline; no later check runs.
                return
            }

            // 检查地址
            if (!TextUtils.isEmpty(address) && address != mac) return

            // 获取数据状态
            val dataState = it.getIntExtra("extra_wrist_state", 0)
            val cmdState = it.getIntExtra("extra_wrist_cmd_type", 0)
            // Only states 10 and 9 are forwarded. Any other state, including the default 0 when
            // the extra is missing, is ignored.
            when (dataState) {
                10 -> {
                    handler.sendEmptyMessage(dataState)
                    Logger.info(tag, "STATE_BLE_WRIST_DFU")
                }

                9 -> {
                    handler.sendEmptyMessage(dataState)
                    Logger.info(tag, "STATE_BLE_HAS_READY")
                }
            }
        }
    }
}
