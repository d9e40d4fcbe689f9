/*
 * Turns wrist band requests into calls on WristService. Connect and disconnect build a WristDevice
 * around the given MAC and call the service directly. The other senders build an explicit Intent
 * to WristService with action "action_send_cmd", put the command type under "extra_wrist_cmd_type"
 * along with any payload, and start the service. Most calls act only while the app is in the
 * foreground; in the background they log a debug line and send nothing.
 */
package app.camera

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import app.ble.WristService
import app.event.MainHandlerHolder
import app.ble3.Logger
import app.permission.PermissionChecks
import com.dravanex.wrist.model.WristDevice

/*
 * Extension functions for sending commands to the wrist band via [WristService].
 */

/** Connects to the wrist band by MAC address. */
fun Context.connectWrist(mac: String) {
    // connectWrist and disconnectWrist fill the device the same way; only the MAC passed in
    // differs between calls.
    val device = WristDevice()
    device.b("QN-Band")
    device.c("0001")
    device.d(mac)
    // From the background no connection is attempted and no permission prompt appears.
    if (!ForegroundChecker.isAppInBackground(this)) {
        // Without Bluetooth permissions it asks for them first and connects only if they are
        // granted, so a denial leaves the band unconnected.
        if (PermissionChecks.hasBluetoothPermissions(this)) {
            WristService.connect(this, device, true)
        } else PermissionChecks.requestBluetoothPermissions(this).subscribe { granted ->
            if (granted) {
                WristService.connect(this, device, true)
            }
        }
    } else Logger.logDebug("启动手环连接服务时，app在后台运行")
}

/** Disconnects the wrist band. */
fun Context.disconnectWrist(mac: String) {
    val device = WristDevice()
    device.b("QN-Band")
    device.c("0001")
    device.d(mac)
    if (ForegroundChecker.isAppInBackground(this))
        Logger.logDebug("disconnectWrist，app在后台运行")
    else WristService.disconnect(this)
}

/** Releases the wrist band service. */
fun Context.releaseWrist() {
    if (ForegroundChecker.isAppInBackground(this))
        Logger.logDebug("disconnectWrist，app在后台运行")
    else WristService.release(this)
}

/** Sets maximum heart rate. */
fun Context.setWristMaxHeart(cmdType: Int, maxHeart: Int) {
    val intent = Intent()
    intent.setClass(this, WristService::class.java)
    intent.setAction("action_send_cmd")
    intent.putExtra("extra_wrist_cmd_type", cmdType)
    intent.putExtra("extra_cur_heart_max", maxHeart)
    if (ForegroundChecker.isAppInBackground(this))
        Logger.logDebug("setWristMaxHeart，app在后台运行")
    else startService(intent)
}

/** Sends a plain command to the wrist band. */
fun Context.setWristState(state: Int) {
    val intent = Intent()
    intent.setClass(this, WristService::class.java)
    intent.setAction("action_send_cmd")
    intent.putExtra("extra_wrist_cmd_type", state)
    if (ForegroundChecker.isAppInBackground(this))
        Logger.logDebug("setWristState，app在后台运行")
    else {
        // Command 1006 also sets the ready flag on MainHandlerHolder before the service starts,
        // and only in the foreground.
        if (state == 1006) MainHandlerHolder.setReady(true)
        startService(intent)
    }
}

/** Sends data to the wrist band (e.g., user info, alarms). */
fun <T : Parcelable> Context.sendWristData(cmdType: Int, t: T) {
    val intent = Intent()
    intent.setClass(this, WristService::class.java)
    intent.setAction("action_send_cmd")
    intent.putExtra("extra_wrist_cmd_type", cmdType)
    // The payload key depends on the command type. For example, 2005 stores t under
    // "extra_cur_set_alarm", and any type not listed, such as 2001, falls back to
    // "extra_cur_ble_user".
    when (cmdType) {
        2002 -> intent.putExtra("extra_cur_wrist_unit", t)
        2003 -> intent.putExtra("extra_cur_call_phone", t)
        2004 -> intent.putExtra("extra_cur_set_sedentary", t)
        2005 -> intent.putExtra("extra_cur_set_alarm", t)
        2006 -> intent.putExtra("extra_cur_set_msg", t)
        2007 -> intent.putExtra("extra_cur_set_goal", t)
        2015 -> intent.putExtra("extra_config_disturb_data", t)
        2016 -> intent.putExtra("extra_section_set_data", t)
        else -> intent.putExtra("extra_cur_ble_user", t)
    }
    // Here the background check applies only on Android 8.0 (API 26) and above, so on older
    // versions the service starts even from the background.
    if (ForegroundChecker.isAppInBackground(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        Logger.logDebug("setWristState，app在后台运行")
    else startService(intent)
}

/** Sets a boolean-enabled state on the wrist band. */
fun Context.setWristEnabled(cmdType: Int, enabled: Boolean) {
    val intent = Intent()
    intent.setClass(this, WristService::class.java)
    intent.setAction("action_send_cmd")
    intent.putExtra("extra_wrist_cmd_type", cmdType)
    intent.putExtra("extra_cur_set_enable", enabled)
    if (ForegroundChecker.isAppInBackground(this))
        Logger.logDebug("setWristState，app在后台运行")
    else startService(intent)
}

/** Stops the wrist band service. */
fun Context.stopWristService() {
    // Stopping has no foreground check and runs in any app state.
    this.stopService(Intent(this, WristService::class.java))
}
