/*
 * Shows the app's permission dialogs and wraps RxPermissions for single and batch runtime
 * permission requests. The dialog helpers build a TextDialog whose button listener opens a system
 * settings screen: notification access, location, or the app's details page. Checks and requests
 * need an Activity, so a plain Context or a detached Fragment yields false instead of a prompt.
 * For one permission, requestPermission chains the request result, then a rationale query when
 * denied, into a single PermissionState that it mutates and emits.
 */
package app.permission

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.dravanex.calnoto.R
import util.ResourceUtils
import gf.RxPermissions
import ui.dialog.DfuDialog
import ui.dialog.TextDialog
import app.ble3.BleAdapterUtil
import rx.Emitter
import rx.Observable

object PermissionUtils {
    //打开设置页面App详情页
    private fun openAppSettings(context: Context, which: Int) {
        // Opens this app's details page through a package: URI. The button index is not read, so
        // any button press leads here.
        val packageURI = Uri.parse("package:" + context.packageName)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
        context.startActivity(intent)
    }

    @JvmStatic
    fun showNotificationPermissionDialog(context: Context, callback: (() -> Unit)?= null)= if (!isNotificationListenerEnabled(context)) {
        TextDialog.TextDialogBuilder()
                .setMessage(ResourceUtils.getString(context, R.string.android_notification_permission))
                .setButtons(context.getString(R.string.cancel), context.getString(R.string.sure))
                .setButtonListener { which -> openNotificationListenerSettings(context, which) }
                .create(context).build().show()
    } else {
        callback?.let { it() }
    }


    /**
     * Asks for notification access: while this app's listener is not enabled, the dialog leading
     * to the notification-listener settings is shown.
     */
    @JvmStatic
    fun requestNotificationListener(context: Context) {
        showNotificationPermissionDialog(context)
    }

    @JvmStatic
    fun isNotificationListenerEnabled(context: Context): Boolean {
        val packageName = context.packageName
        // The secure setting holds flattened component names joined by colons. For example,
        // "p.one/p.one.S:p.two/p.two.L" splits into two entries, and with packageName p.two the
        // second entry matches and true is returned.
        val flat = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        if (!flat.isNullOrEmpty()) {
            val splits = flat.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            splits.forEach { split ->
                val componentName = ComponentName.unflattenFromString(split)
                componentName?.let {
                    if (TextUtils.equals(packageName, componentName.packageName)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // Returns true on API 23+ when no location provider is allowed.
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < 23) {
            return false
        }

        val locationProviders = Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)

        return locationProviders == null || locationProviders.isEmpty()
    }

    @JvmStatic
    fun showLocationSettingsDialog(context: Context): Dialog {
        // The message follows the same BLE permission mode as the Bluetooth checks.
        val messageID = if(BleAdapterUtil.usesNewBlePermissions(context)) {
            R.string.ios_ble_permisison_hint_message
        } else {
            R.string.android_ask_open_location_setting
        }
        val dialog = TextDialog.TextDialogBuilder()
            .setMessageResId(messageID)
            .setButtons(context.resources.getString(R.string.sure))
            .setButtonListener { which -> openLocationSettings(context, which) }
            .create(context)
            .build()
        // The cast requires context to be an Activity, or it throws ClassCastException. A
        // finishing activity gets the dialog back without it being shown.
        if (!(context as Activity).isFinishing) {
            dialog.show()
            return dialog
        }

        return dialog
    }

    private fun openLocationSettings(context: Context, which: Int) {
        // Only button index 1 opens the location source settings; any other index does nothing
        // here.
        if (which == 1) {
            context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    @JvmStatic
    fun showLocationRequestDialog(context: Context, dialogButtonClickListener: DfuDialog.ButtonListener): Dialog {
        // The caller's listener handles the button here, so this method only displays the message.
        // The same Activity cast and finishing check apply.
        val dialog = TextDialog.TextDialogBuilder()
                .setMessage(ResourceUtils.getStringHtml(context, R.string.android_permission_request_location_before))
                .setButtons(context.resources.getString(R.string.sure))
                .setButtonListener(dialogButtonClickListener)
                .create(context)
                .build()
        if (!(context as Activity).isFinishing) {
            dialog.show()
            return dialog
        }

        return dialog
    }

    private fun openNotificationListenerSettings(context: Context, which: Int) {
        // Only index 1 starts the notification-listener settings action, given as a raw string.
        if (which == 1) {
            context.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
        }
    }


    @JvmStatic
    fun showOpenSettingsDialog(context: Context, warn: String) {
        // Not cancelable, so the dialog stays until its single button is pressed, which opens the
        // app details page.
        val textDialogBuilder = TextDialog.TextDialogBuilder()
        textDialogBuilder.setMessage(warn)
                .setButtons(context.resources.getString(R.string.sure))
                .setCancelable(false)
                .create(context)
                .setButtonListener { which -> openAppSettings(context, which) }
                .build()
                .show()
    }

    fun isPermissionGranted(context: Context, permission: String): Boolean {
        // Only an Activity can back RxPermissions here, so any other context reports the
        // permission as not granted.
        if (context !is Activity) {
            return false
        }

        RxPermissions(context).apply {
            return isGranted(permission)
        }
    }

    fun isPermissionGranted(fragment: Fragment, permission: String): Boolean {
        // Uses the host activity; a detached fragment falls through to false.
        fragment.activity?.let { activity ->
            RxPermissions(activity).apply {
                return isGranted(permission)
            }
        }
        return false
    }

    fun requestPermission(context: Context, activity: Activity, permission: String): Observable<PermissionState> {
        return requestPermission(context, activity, PermissionState(permission))
    }

    fun requestPermission(context: Context, activity: Activity, permission: PermissionState): Observable<PermissionState> {
        // Without an Activity, the state is marked not granted and emitted with no prompt.
        if (context !is Activity) {
            permission.isGranted = false
            return Observable.just(permission)
        } else {
            val rxPermissions = RxPermissions(context)
            // Works in two steps: the request result sets isGranted, then the follow-up Boolean
            // sets needRationale to its negation. Example: denied, with
            // shouldShowRequestPermissionRationale emitting false, gives isGranted=false and
            // needRationale=true. Granted gives isGranted=true and needRationale=false. The same
            // PermissionState object is mutated and emitted.
            return rxPermissions.request(permission.name).flatMap { granted ->
                requestPermissionFlow(permission, rxPermissions, activity, granted)
            }.flatMap { data ->
                recordRationaleAndEmit(permission, data)
            }
        }
    }

    fun requestPermissions(context: Context, vararg permissions: String): Observable<Boolean> {
        if (context !is Activity) {
            return Observable.just(false)
        } else {
            val rxPermissions = RxPermissions(context)
            return rxPermissions.request(*permissions)
        }
    }

    fun requestPermissions(fragment: Fragment, vararg permissions: String): Observable<Boolean> {
        fragment.activity?.let { activity ->
            val rxPermissions = RxPermissions(activity)
            return rxPermissions.request(*permissions)
        }
        return Observable.just(false)
    }

    private fun requestPermissionFlow(
        permission: PermissionState,
        rxPermissions: RxPermissions,
        activity: Activity,
        granted: Boolean
    ): Observable<Boolean> {
        permission.isGranted = granted
        if (granted.not()) {
            // When denied, the next value is the rationale flag from RxPermissions, not the grant
            // result.
            return rxPermissions.shouldShowRequestPermissionRationale(activity, permission.name)
        } else {
            // When granted, a one-shot Observable emits true, so the next step always receives a
            // Boolean.
            return Observable.create<Boolean>({ emitter ->
                emitGranted(emitter)
            }, Emitter.BackpressureMode.NONE)
        }
    }

    private fun emitGranted(emitter: Emitter<Boolean>) {
        emitter.onNext(true)
        emitter.onCompleted()
    }

    private fun recordRationaleAndEmit(
        permission: PermissionState,
        granted: Boolean
    ): Observable<PermissionState> {
        // Receives either true (granted) or the rationale flag, and stores its negation.
        permission.needRationale = granted.not()
        return Observable.create<PermissionState>({ emitter ->
            emitPermissionState(permission, emitter)
        }, Emitter.BackpressureMode.NONE)
    }

    private fun emitPermissionState(
        permissionState: PermissionState,
        emitter: Emitter<PermissionState>
    ) {
        // Emits once and completes, so the chain from requestPermission ends after one state.
        emitter.onNext(permissionState)
        emitter.onCompleted()
    }

}
