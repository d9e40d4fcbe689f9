package app.ble

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import broadcast.LocalBroadcast
import com.dravanex.wrist.model.WristDevice

/**
 * The band's service: it keeps the band's connection ([WristBleService]) while the app uses the
 * band. The band commands (WristCommands) start it with the action "action_send_cmd"; it hands
 * those on as local broadcasts to the connection, which answers with "action_wrist_state" 206 when
 * the band is not connected. Stopping the service releases the connection.
 */
class WristService : Service() {

    companion object {
        private const val ACTION_CONNECT = "action_wrist_connect"
        private const val ACTION_DISCONNECT = "action_wrist_disconnect"
        private const val ACTION_RELEASE = "action_wrist_release"
        private const val EXTRA_DEVICE = "extra_wrist_device"
        private const val EXTRA_WRITE_WAY = "extra_wrist_write_way"

        /**
         * Connects to [device] (its device name is the MAC address): straight to the address when
         * [writeWay] is true, after finding its advertisement otherwise.
         */
        @JvmStatic
        fun connect(context: Context, device: WristDevice, writeWay: Boolean) {
            context.startService(
                Intent(context, WristService::class.java)
                    .setAction(ACTION_CONNECT)
                    .putExtra(EXTRA_DEVICE, device)
                    .putExtra(EXTRA_WRITE_WAY, writeWay)
            )
        }

        /** Disconnects the band; the connection is released once the band has let go. */
        @JvmStatic
        fun disconnect(context: Context) {
            context.startService(Intent(context, WristService::class.java).setAction(ACTION_DISCONNECT))
        }

        /** Releases the band's connection at once and stops the service. */
        @JvmStatic
        fun release(context: Context) {
            context.startService(Intent(context, WristService::class.java).setAction(ACTION_RELEASE))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_CONNECT -> {
                val device = intent.getParcelableExtra<WristDevice>(EXTRA_DEVICE)
                if (device != null) {
                    WristBleService.getInstance(applicationContext)
                        .connect(device, intent.getBooleanExtra(EXTRA_WRITE_WAY, true))
                }
            }
            ACTION_DISCONNECT -> WristBleService.getInstance(applicationContext).disconnect()
            ACTION_RELEASE -> {
                WristBleService.getInstance(applicationContext).release()
                stopSelf()
            }
            "action_send_cmd" -> {
                // The connection listens for the command on the local broadcast bus; creating it
                // first makes sure someone answers, if only with "not connected".
                WristBleService.getInstance(applicationContext)
                LocalBroadcast.getInstance(applicationContext).sendBroadcast(Intent(intent))
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        WristBleService.getInstance(applicationContext).release()
        super.onDestroy()
    }
}
