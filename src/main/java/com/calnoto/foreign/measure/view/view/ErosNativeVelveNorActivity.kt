/*
 * Walks the user through Wi-Fi setup for the device model passed in the launch intent, switching
 * one screen between a checking panel, a Wi-Fi-off panel and a connected panel with network name
 * and password fields. Wi-Fi state is read on every onResume and also arrives through a broadcast
 * receiver registered in initData. Either path, when Wi-Fi is on, calls the presenter's
 * bindDevice, whose DataCallback replies (onDataLoaded, onDataCleared) pick the next panel. On the
 * connected panel the button forwards name, password and model to the pair tips screen.
 * deviceModel must be set in initData before any path reaches bindDevice.
 */
package com.calnoto.foreign.measure.view.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.callback2.DataCallback
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import drawable.ShapeDrawableFactory
import app.base3.BasePresenterActivity
import presenter.WifiScalePresenter
import app.ui.view.styleSolidButtonWithDefaults
import app.wifi.WifiUtils

class ErosNativeVelveNorActivity : BasePresenterActivity<WifiScalePresenter, DataCallback>(), DataCallback {

    companion object {
        /**
         * The model travels as a Parcelable under "extra_model", the same key initData reads back
         * with a non-null assertion, so launching without it fails there.
         */
        fun createIntent(context: Context, torraVelDeviceModel: TorraVelDeviceModel): Intent {
            return Intent(context, ErosNativeVelveNorActivity::class.java)
                .putExtra("extra_model", torraVelDeviceModel)
        }
    }

    private lateinit var closeLayout: RelativeLayout
    private lateinit var closeText: TextView
    private lateinit var openLayout: LinearLayout
    private lateinit var smallWifiIv: ImageView
    private lateinit var wifiNameText: TextView
    private lateinit var checkoutText: TextView
    private lateinit var passwordInput: EditText
    private lateinit var nonsupport5gText: TextView
    private lateinit var passwordToggleIcon: ImageView
    private lateinit var wifiButton: Button
    /**
     * Starts true to match the closed-eye icon set in initViews; only togglePasswordVisibility
     * flips it.
     */
    private var passwordHidden = true
    private var wifiEnabled = false
    private lateinit var deviceModel: TorraVelDeviceModel

    /**
     * Only the enabled and disabled states change the screen; any other reported state leaves the
     * current panel as it is.
     */
    private val wifiStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    WifiManager.WIFI_STATE_ENABLED -> showWifiChecking()
                    WifiManager.WIFI_STATE_DISABLED -> showWifiDisconnected()
                }
            }
        }
    }

    /**
     * Built on first getPresenter call, with this activity as the callback that receives
     * onDataLoaded and onDataCleared.
     */
    private val wifiScalePresenter by lazy { WifiScalePresenter(this) }

    override fun getPresenter(): WifiScalePresenter = wifiScalePresenter

    override fun onDataLoaded() {
        showWifiConnected()
    }

    override fun onDataCleared() {
        showWifiDisconnected()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(wifiStateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume because the user may have changed Wi-Fi in system settings
        // opened from this screen; each resume with Wi-Fi on therefore calls bindDevice again.
        wifiEnabled = WifiUtils.isWifiEnabled(applicationContext)
        if (wifiEnabled) showWifiChecking() else showWifiDisconnected()
    }

    override fun initData() {
        // The generic call returns Parcelable, so the cast recovers the model type; the assertion
        // throws if the extra is absent.
        deviceModel = intent.getParcelableExtra<Parcelable>("extra_model")!! as TorraVelDeviceModel
        val filter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        registerReceiver(wifiStateReceiver, filter)
    }

    override fun initViews() {
        setContentView(R.layout.activity_native_wifi_scale)
        setTitleBar(findViewById(R.id.titleBar))
        titleBarOrCreate?.let {
            it.setTitle(getString(R.string.wifi_config))
            it.titleTv.setTextColor(-16777216)
            it.bottomLineView.visibility = View.VISIBLE
            it.backBtn.setImageResource(R.mipmap.title_bar_logo_back_gray)
            it.setBackClickAction { finish() }
        }
        closeLayout = findViewById(R.id.native_wifi_close)
        closeText = findViewById(R.id.native_wifi_close_text)
        openLayout = findViewById(R.id.native_wifi_open)
        smallWifiIv = findViewById(R.id.native_small_wifi)
        wifiNameText = findViewById(R.id.native_wifi_name)
        checkoutText = findViewById(R.id.native_wifi_checkout)
        passwordInput = findViewById(R.id.native_wifi_password)
        nonsupport5gText = findViewById(R.id.native_wifi_nonsupport_5g)
        passwordToggleIcon = findViewById(R.id.change_psw_type_iv)
        passwordToggleIcon.setImageBitmap(loadThemedBitmap(R.drawable.password_close))
        passwordToggleIcon.setOnClickListener { togglePasswordVisibility(it) }
        // Both the outline and the text use the app colour, and a tap opens the system Wi-Fi
        // settings.
        checkoutText.background = ShapeDrawableFactory.createShape(60.0f, appValue, 2)
        checkoutText.setTextColor(appValue)
        checkoutText.setOnClickListener { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }
        wifiButton = findViewById(R.id.wifi_btn)
        styleSolidButtonWithDefaults(wifiButton, appValue, Color.WHITE, 16.0f, appValue, 0)
    }

    /**
     * Hides the action button while bindDevice runs; the presenter's reply through onDataLoaded or
     * onDataCleared replaces this panel.
     */
    private fun showWifiChecking() {
        closeText.text = resources.getString(R.string.wifi_device_check)
        closeLayout.visibility = View.VISIBLE
        openLayout.visibility = View.GONE
        wifiButton.visibility = View.GONE
        getPresenter().bindDevice(deviceModel)
    }

    private fun showWifiDisconnected() {
        closeLayout.visibility = View.VISIBLE
        openLayout.visibility = View.GONE
        closeText.text = resources.getString(R.string.wifi_device_net)
        wifiButton.visibility = View.VISIBLE
        wifiButton.text = getString(R.string.setting_wifi)
        // The listener is reassigned on each panel switch, so the shared button always performs
        // the action of the panel currently shown.
        wifiButton.setOnClickListener { openWifiSettings(it) }
    }

    private fun showWifiConnected() {
        closeLayout.visibility = View.GONE
        openLayout.visibility = View.VISIBLE
        wifiButton.visibility = View.VISIBLE
        wifiButton.text = getString(R.string.sure)
        wifiButton.setOnClickListener { goToPairTips(it) }
        refreshWifiName()
    }

    /**
     * Picks one of three looks: an empty name shows the hint with a grey note, an unsupported name
     * turns the note red, and any other name keeps the note grey.
     */
    private fun refreshWifiName() {
        val wifiName = WifiUtils.getCurrentWifiName(applicationContext)
        val isUnsupported = WifiUtils.isWifiUnsupported(this, wifiName)
        val leftDrawable = resources.getDrawable(R.drawable.native_wifi_point)
        val rightDrawable = resources.getDrawable(R.drawable.native_wifi_red_point)
        leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
        rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)

        // TextUtils.isEmpty treats null and "" alike, so both take the hint branch.
        if (TextUtils.isEmpty(wifiName)) {
            wifiNameText.text = wifiName
            wifiNameText.setHint(resources.getString(R.string.wifi_name))
            nonsupport5gText.setTextColor(resources.getColor(R.color.color_gray_808080))
        } else if (isUnsupported) {
            wifiNameText.text = wifiName
            nonsupport5gText.setTextColor(resources.getColor(R.color.color_gray_f74c31))
        } else {
            wifiNameText.text = wifiName
            nonsupport5gText.setTextColor(resources.getColor(R.color.color_gray_808080))
        }
    }

    /**
     * Example: from the initial hidden state, the first tap sets type 145 with the open-eye icon,
     * and a second tap returns to 129 with the closed one.
     */
    private fun togglePasswordVisibility(view: View?) {
        passwordHidden = !passwordHidden
        val editText: EditText = passwordInput
        // 129: text password, 145: visible text password
        val textInputType: Int
        if (passwordHidden) {
            textInputType = 129
            passwordToggleIcon.setImageBitmap(loadThemedBitmap(R.drawable.password_close))
        } else {
            textInputType = 145
            passwordToggleIcon.setImageBitmap(loadThemedBitmap(R.drawable.password_open))
        }
        editText.inputType = textInputType
        // Puts the cursor back after the last typed character once the input type has changed.
        editText.setSelection(editText.text.toString().length)
    }

    /**
     * Decodes the resource, then recolours it with the app colour through ImageUtils.
     */
    private fun loadThemedBitmap(resId: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(resources, resId)
        return ImageUtils.replaceColorPix(appValue, bitmap)
    }

    private fun openWifiSettings(view: View?) {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    /**
     * Sends the name exactly as displayed, which is empty when no network name was found, together
     * with the typed password and the same device model.
     */
    private fun goToPairTips(view: View?) {
        val bundle = Bundle()
        bundle.putString("wifi_name", wifiNameText.text.toString())
        bundle.putString("wifi_psw", passwordInput.text.toString())
        bundle.putParcelable("extra_model", deviceModel)
        startActivity(ErosPairTipsActivity.createIntent(this, bundle))
    }
}
