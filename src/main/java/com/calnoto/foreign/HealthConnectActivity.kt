/*
 * Screen where the user links the app to Health Connect with one switch. initView sets the switch,
 * the access row and its divider from the stored "sp_health_connect_switch" flag. initData then
 * checks the SDK status: if Health Connect is unavailable it disables the switch and may show an
 * upgrade dialog. It also registers a client callback that rechecks the granted permissions and
 * overwrites that flag. Turning the switch on requests the permissions listed by
 * HealthConnectSync, and turning it off clears the flag and revokes access. updateSwitchState is
 * the one place that keeps the flag, the switch and the row visibility in step.
 */
package com.calnoto.foreign

import prefs.PreferenceStore
import app.base.BaseActivity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.ble3.Logger
import app.ui.click.ClickForwarder
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton
import com.calnoto.foreign.titlebar.TitleBar
import com.torravel.foreign.other.healthconnect.HealthConnectSync
import com.dravanex.healthconnect.const_.SdkStatus
import com.dravanex.calnoto.R
import healthconnect.HealthConnect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HealthConnectActivity: BaseActivity() {
    private val tag = "HealthConnectActivity"
    private var switchButton: SwitchButton? = null
    private var learnMoreView : TextView? = null
    private var accessAppLayout : LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_health_connect)
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        // The status is read before initClient, but the client callback is registered whatever the
        // status turns out to be.
        val sdkStatus = HealthConnect.getSdkStatus(this)
        HealthConnect.initClient(this) {
            Logger.logDebug(tag,"HealthConnect 申请权限结果:$it")
            // GlobalScope work is not cancelled when the activity finishes, so updateSwitchState
            // can run after the screen is gone.
            GlobalScope.launch {
                // The switch counts as on as soon as any required permission is granted
                val permissions = HealthConnectSync.getPermissions()
                // For example, with three permissions where only the second is granted, the loop
                // stops at the second and sets the switch on. With none granted, it falls through
                // to set it off.
                permissions.forEach{
                    if(HealthConnect.checkPermission(it)){
                        updateSwitchState(true)
                        return@launch
                    }
                }
                updateSwitchState(false)
            }
        }

        if(sdkStatus == SdkStatus.AVAILABLE){
            Logger.logDebug(tag, "HealthConnect初始化成功 code$sdkStatus")
        }else{
            // Every non-available status disables the switch, but only the two statuses below show
            // a dialog; any other status just leaves the switch disabled.
            switchButton?.isEnabled=false
            Logger.logDebug(tag, "HealthConnect初始化失败 code$sdkStatus")
            when(sdkStatus){
                SdkStatus.UNAVAILABLE->showUpgradeDialog()
                SdkStatus.UNAVAILABLE_PROVIDER_UPDATE_REQUIRED->showOptionalUpgradeDialog()
                else -> {}
            }

        }
    }

    override fun initView() {
        titleBar = findViewById(R.id.titleBar)
        titleBar.apply {
            setCaption(context.resources.getString(R.string.lable_health_connect))
            applyOriginThemeColor(BaseApplication.instance.themeColor)
            layoutParams.height = TITLE_BAR_HEIGHT
            // The back button gets the finish listener only when backBtnFlag is false.
            if (!backBtnFlag) {
                backBtn.setOnClickListener(ClickForwarder { finish() })
            }
        }

        switchButton = findViewById(R.id.toggle_switch)
        learnMoreView = findViewById(R.id.learn_more_tv)
        accessAppLayout = findViewById(R.id.access_app_ll)
        // This stored value is only the starting state; the permission check started in initData
        // replaces it once it completes.
        val connectState = PreferenceStore.getBoolean("sp_health_connect_switch", false)
        accessAppLayout?.visibility = if(connectState) View.VISIBLE else View.GONE
        findViewById<View>(R.id.spit_line).visibility =  if(connectState) View.VISIBLE else View.GONE
        accessAppLayout?.setOnClickListener {
            // Opens the Health Connect app by its package name, where the user can manage which
            // apps have access.
            startActivity(packageManager.getLaunchIntentForPackage("com.google.android.apps.healthdata"))
        }
        switchButton?.apply {
            setThemeColor(themeColor())
            setChangeListener(object : SwitchButton.SwitchListener {
                override fun onCheckChanged(checked: Boolean) {
                    if (checked) {
                        // Requests the same permission list that initData checks, so a grant of
                        // any one of them counts as connected.
                        HealthConnect.requestPermissions(HealthConnectSync.getPermissions())
                    } else {
                        // The flag and UI are cleared before revokeAccess is called, so the screen
                        // shows off even while the revoke is still in progress.
                        GlobalScope.launch (Dispatchers.IO){
                            updateSwitchState(false)
                            HealthConnect.revokeAccess()
                        }
                    }
                }

                // Left empty; only onCheckChanged drives the connection.
                override fun onTargetCheckChanged(state: Int, checked: Boolean) {

                }

            })
            // Set after the listener is attached, from the stored flag rather than a live
            // permission check.
            isChecked = connectState
        }
        learnMoreView?.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse("https://support.google.com/googleplay/android-developer/answer/9888170?hl=en#ahp"))
            startActivity(intent)
        }

    }

    /**
     * Called from background coroutines as well as the UI thread; the switch and the view
     * visibility change through runOnUiThread, and the stored "sp_health_connect_switch" flag is
     * what the next screen opening reads to show or hide the access row before permissions are
     * rechecked.
     */
    private fun updateSwitchState(connected: Boolean) {
        PreferenceStore.putBoolean("sp_health_connect_switch", connected)
        runOnUiThread {
            switchButton?.isChecked = connected
            accessAppLayout?.visibility = if(connected) View.VISIBLE else View.GONE
            findViewById<View>(R.id.spit_line).visibility= if(connected) View.VISIBLE else View.GONE
        }

    }

    companion object {
        /**
         * Callers use this to open the screen without naming the class.
         */
        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, HealthConnectActivity::class.java)
        }
    }

    /**
     * Shown when the SDK is UNAVAILABLE; the dialog cannot be cancelled, so its upgrade button,
     * which only dismisses it, is the one way out.
     */
    private fun showUpgradeDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog2, null)

        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        builder.setCancelable(false)
        val alertDialog = builder.create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()


        val buttonUpgrade = dialogView.findViewById<Button>(R.id.button_upgrade)

        buttonUpgrade.setOnClickListener {
            alertDialog.dismiss()
        }
    }

    /**
     * Shown when a provider update is required; cancel dismisses the dialog, while upgrade opens
     * the Play Store listing and leaves the dialog open.
     */
    private fun showOptionalUpgradeDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null)

        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        builder.setCancelable(false)
        val alertDialog = builder.create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()

        val buttonCancel = dialogView.findViewById<Button>(R.id.button_cancel)
        val buttonUpgrade = dialogView.findViewById<Button>(R.id.button_upgrade)

        buttonCancel.setOnClickListener {
            alertDialog.dismiss()

        }

        buttonUpgrade.setOnClickListener {
            val playStoreUri =
                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata")
            val intent = Intent(Intent.ACTION_VIEW, playStoreUri)
            startActivity(intent)
        }
    }


}
