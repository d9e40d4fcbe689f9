/*
 * Drives a Nordic DFU firmware update of a wrist device and relays its progress to a GardaTroView.
 * startDfu builds and launches the update through WristOTAService. The progress listener
 * registered in onCreate turns the library's callbacks into view calls, and unregisterListener
 * removes it again. The callbacks share the dfuCompleted flag: it is cleared when a process
 * starts, set only in finishDfu, and decides whether a later error reaches the view.
 */
package gardatro

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.ble2.Presenter
import app.ble3.Logger
import com.calnoto.foreign.wrist.dfu.WristOTAService
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

class GardaTroPresenter(view: GardaTroView) : Presenter<GardaTroView>(view) {
    private var dfuCompleted = false
    private val TAG = "GardaTroPresenter"


    override fun onCreate() {
        super.onCreate()
        DfuServiceListenerHelper.registerProgressListener(view.requireHostActivity(), mDfuProgressListener)
    }

    fun startDfu(hardwareAddress: String, deviceName: String, zipPath: String) {
        // Packet receipt notifications are turned on only below Android M (API 23); on M and later
        // the transfer runs without them.
        val enable = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)

        val starter = DfuServiceInitiator(hardwareAddress)
            .setDeviceName(deviceName)
            .setKeepBond(false)
            .setForceDfu(false)
            .setPacketsReceiptNotificationsEnabled(enable)
            .setPacketsReceiptNotificationsValue(12)
            .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)

        // The zip is given by file path, so the first (Uri) argument stays null.
        starter.setZip(null, zipPath)
        starter.start(view.requireHostActivity(), WristOTAService::class.java)
    }

    /**
     * Receives callbacks for DFU processes reported to the host activity; the empty overrides
     * ignore those stages.
     */
    private val mDfuProgressListener: DfuProgressListenerAdapter = object : DfuProgressListenerAdapter() {
        override fun onDeviceConnecting(deviceAddress: String) {
        }

        override fun onDfuProcessStarting(deviceAddress: String) {
            // Clearing the flag here stops an earlier finished update from silencing this one's
            // errors.
            dfuCompleted = false
            view.showDfuStarting()
        }

        override fun onEnablingDfuMode(deviceAddress: String) {
        }

        override fun onProgressChanged(
            deviceAddress: String,
            percent: Int,
            speed: Float,
            avgSpeed: Float,
            currentPart: Int,
            partsTotal: Int,
        ) {
            view.updateProgress(percent)
        }

        override fun onFirmwareValidating(deviceAddress: String) {
        }

        override fun onDeviceDisconnecting(deviceAddress: String) {
            if (dfuCompleted) {
                view.showError()
            }
        }

        override fun onDfuCompleted(deviceAddress: String) {
            val handler = Handler(Looper.getMainLooper())
            // finishDfu runs on the main thread 200 ms later. Until it runs, dfuCompleted is still
            // false, so an error in that window still reaches the view.
            handler.postDelayed({ finishDfu(view, this@GardaTroPresenter) }, 200)
        }

        override fun onDfuAborted(deviceAddress: String) {
            view.showError()
        }

        override fun onError(
            deviceAddress: String,
            error: Int,
            errorType: Int,
            message: String?,
        ) {
            Logger.logBle(TAG, "error:$error;message:$message")
            // Once finishDfu has set the flag, errors are only logged.
            if (!dfuCompleted) {
                view.showError()
            }
        }
    }

    private fun finishDfu(view: GardaTroView, presenter: GardaTroPresenter) {

        view.hideProgress()
        presenter.setDfuCompleted(true)
        val mNotifyManager =
            view.requireHostActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes the notification with id 283.
        mNotifyManager.cancel(283)
    }

    fun setDfuCompleted(dfuCompleted: Boolean) {
        this.dfuCompleted = dfuCompleted
    }

    fun isDfuCompleted(): Boolean {
        return dfuCompleted
    }

    fun unregisterListener() {
        DfuServiceListenerHelper.unregisterProgressListener(view.requireHostActivity(), mDfuProgressListener)
    }


}
