/*
 * Watches BLE state broadcasts for the stored wrist device. With no device or an empty mac, it
 * stops the wrist service. Otherwise a broadcast for that device with state 0 sends message 0 to
 * the handler.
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

class WristBleStateReceiver(private val handler: Handler) : BroadcastReceiver() {
    /**
     * Created on the first broadcast and reused afterwards.
     */
    private val stateManager by lazy { KingDeviceRepository() }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            val address = it.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
            val device = stateManager.findWristDevice()
            if (device == null || TextUtils.isEmpty(device.mac)) {
                context?.let(WristCommands::stopWristService)
                return@let
            }
            val macAddress = device.mac
            // A broadcast with no address is treated as coming from the stored device.
            if (address != null && address != macAddress) return@let
            val state = it.getIntExtra("extra_ble_state", 0)
            // A missing state extra also defaults to 0, so it is handled as a disconnect.
            if (state == 0) {
                handler.sendEmptyMessage(state)
                Logger.logDebug("WristBleStateReceiver", "手环连接已断开")
            }
        }
    }
}
