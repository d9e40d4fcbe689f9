package app.measure.ble

import android.app.Dialog
import app.ble2.Presenter.ViewContract
import app.permission.PermissionChecks
import app.permission.PermissionUtils
import rx.Observable
import scan.device.ScanDevice
import ui.dialog.DfuDialog

/**
 * Callbacks the measurement flow invokes on its screen.
 *
 * [ScanDevicePresenter] calls the first group (showScanning, hideScanning, showBluetoothDisabled,
 * showDevice, onBindFinished, isPermissionGranted, requestPermissions, bluetoothHelper). Screens
 * answer under the names they know the step by: each call passes on to those names, which do
 * nothing unless a screen overrides them, and the permission checks end in the plain Bluetooth
 * permission check and request.
 */
interface MeasureCallback : ViewContract {
    fun hideProgress() {}
    fun showProgress() {}
    fun refreshDevices() {}

    /** The dialog shown before the Bluetooth permissions are asked for; its button asks. */
    fun createDialog(listener: DfuDialog.ButtonListener): Dialog = createLocationDialog(listener)
    fun createLocationDialog(dialogButtonClickListener: DfuDialog.ButtonListener): Dialog =
        createPermissionDialog(dialogButtonClickListener)
            ?: PermissionUtils.showLocationRequestDialog(requireHostActivity(), dialogButtonClickListener)
    fun createPermissionDialog(dialogButtonClickListener: DfuDialog.ButtonListener): Dialog? = null

    fun isForeground(): Boolean = true

    /**
     * The connection state comes back wrapped in an Observable, not a plain Boolean: asks for the Bluetooth
     * permissions and emits whether they were granted.
     */
    fun connectionState(): Observable<Boolean> = getConnectionState()
    fun getConnectionState(): Observable<Boolean> = observeBluetoothState()
    fun observeBluetoothState(): Observable<Boolean> = requestBlePermissions()
    fun requestBlePermissions(): Observable<Boolean> = PermissionChecks.requestBluetoothPermissions(requireHostActivity())

    fun finish()
    fun showResult(device: ScanDevice) {
        onDeviceScanned(device)
        onDeviceFound(device)
        onDeviceDiscovered(device)
    }

    // ---- what the scan presenter tells the screen ----

    /** Scanning started. */
    fun showScanning() {
        showProgress()
        onScanStart()
        startBleWave()
    }

    /** Scanning stopped. */
    fun hideScanning() {
        hideProgress()
        onScanStop()
    }

    /** Bluetooth is off, so nothing can be scanned. */
    fun showBluetoothDisabled() {
        showBluetoothPowerDialog()
        checkBleState()
        checkBluetoothState()
        onBleClosed()
    }

    /** A device was found (bound ones, or new ones where new devices are allowed). */
    fun showDevice(device: ScanDevice) = showResult(device)

    /** The found device is bound and chosen: the binding screen is done. */
    fun onBindFinished() = openMainActivity()

    /** Whether the Bluetooth permissions (and before Android 12 location) are granted. */
    fun isPermissionGranted(): Boolean = hasBlePermissions()
    fun hasBlePermissions(): Boolean = needsLocationPermission()
    fun needsLocationPermission(): Boolean = checkBluetoothPermissions()
    fun checkBluetoothPermissions(): Boolean = PermissionChecks.hasBluetoothPermissions(requireHostActivity())

    /**
     * Shows the permission explanation, and when its button is pressed asks for the permissions;
     * onGranted gets [REQUEST_BLE_PERMISSIONS] once they are granted.
     */
    fun requestPermissions(onGranted: (Int) -> Unit) {
        createDialog(DfuDialog.ButtonListener {
            connectionState().subscribe { granted ->
                if (granted) onGranted(REQUEST_BLE_PERMISSIONS)
            }
        })
    }

    /** Checks that Bluetooth is on before a scan. */
    fun bluetoothHelper(): BluetoothCheck = BluetoothCheck(this)

    // ---- the names the screens take these steps by ----

    fun onScanStart() {}
    fun onScanStop() {}
    fun startBleWave() {}
    fun clearDevices() {}
    fun showBluetoothPowerDialog() {}
    fun checkBleState() {}
    fun checkBluetoothState() {}
    fun onBleClosed() {}
    fun onDeviceScanned(scanDevice: ScanDevice) {}
    fun onDeviceFound(scanDevice: ScanDevice) {}
    fun onDeviceDiscovered(scanDevice: ScanDevice) {}
    fun openMainActivity() {}

    /** Answers whether Bluetooth is on; when it is off the screen is told so first. */
    class BluetoothCheck(private val view: MeasureCallback) {
        fun checkEnabled(result: (Boolean) -> Unit) {
            val enabled = PermissionChecks.isBluetoothAvailable(view.requireHostActivity())
            if (!enabled) view.showBluetoothDisabled()
            result(enabled)
        }
    }

    companion object {
        const val REQUEST_BLE_PERMISSIONS = 1001
    }
}
