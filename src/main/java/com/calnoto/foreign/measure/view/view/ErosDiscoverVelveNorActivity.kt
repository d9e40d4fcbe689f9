/*
 * Shows a device that has just been discovered and lets the user pick the next step. The device
 * model arrives as a parcelable extra and is read in initViews, where it supplies the displayed
 * name; it is also what gets handed on to the settings screen. All three actions end with finish,
 * so this screen never stays in the back stack behind the screen it leads to.
 */
package com.calnoto.foreign.measure.view.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base3.BasePresenterActivity
import com.calnoto.foreign.main.view.activity.ErosMainActivity
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.dravanex.calnoto.R
import app.callback2.SimpleCallback
import discover.DiscoverWifiPresenter
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import app.ui.view.styleSolidButtonWithDefaults

class ErosDiscoverVelveNorActivity :
    BasePresenterActivity<DiscoverWifiPresenter, SimpleCallback>(),
    SimpleCallback {
    companion object {
        fun createIntent(context: Context, model: TorraVelDeviceModel): Intent =
            Intent(context, ErosDiscoverVelveNorActivity::class.java)
                .putExtra("extra_model", model)

        fun newIntent(context: Context, model: TorraVelDeviceModel): Intent = createIntent(context, model)
    }

    private lateinit var discoverDeviceNameTv: TextView
    private lateinit var discoverReIdentifyTv: TextView
    private lateinit var discoverSettingBtn: Button
    private lateinit var discoverMeasureBtn: Button
    private lateinit var torraVelDeviceModel: TorraVelDeviceModel

    /**
     * Only finishes, so the user lands back on whatever screen launched this one.
     */
    private fun onReIdentifyClick(view: View) {
        finish()

    }

    /**
     * Passes the same model on to the settings screen and closes this one, so back from settings
     * skips it.
     */
    private fun onSettingClick(view: View) {

        startActivity(
            ErosNativeVelveNorActivity.createIntent(
                this,
                torraVelDeviceModel
            )
        )
        finish()
    }

    /**
     * CLEAR_TOP removes any screens stacked above an existing main instance before it shows tab 0.
     */
    private fun onMeasureClick(view: View) {
        startActivity(
            ErosMainActivity.createTabIntent(
                this,
                0
            ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        finish()
    }

    /**
     * Each call constructs a new presenter with this activity as its callback.
     */
    override fun getPresenter(): DiscoverWifiPresenter = DiscoverWifiPresenter(this)

    override fun initViews() {
        this@ErosDiscoverVelveNorActivity.setContentView(R.layout.activity_discover_wifi_scale)
        attachTitleBar(this@ErosDiscoverVelveNorActivity.findViewById(R.id.titleBar))
        titleBar?.apply {
            setCaption(getString(R.string.bind_device))
            titleTv.textColor = Color.BLACK
            bottomLineView.visibility = View.VISIBLE
            backBtn.imageResource = R.mipmap.title_bar_logo_back_gray
            setBackClickAction { finish() }
        }

        // Both launchers put the model under "extra_model"; a launch without it throws here,
        // before any view text is set.
        torraVelDeviceModel = intent.getParcelableExtra("extra_model")!!

        discoverDeviceNameTv = this@ErosDiscoverVelveNorActivity.findViewById(R.id.discover_name_tv)
        discoverReIdentifyTv = this@ErosDiscoverVelveNorActivity.findViewById(R.id.discover_identity_tv)
        discoverSettingBtn = this@ErosDiscoverVelveNorActivity.findViewById(R.id.discover_setting_btn)
        discoverMeasureBtn = this@ErosDiscoverVelveNorActivity.findViewById(R.id.discover_measure_btn)

        // The name reads as the discovery_device string followed by the model's display name.
        discoverDeviceNameTv.text = getString(R.string.discovery_device)
        discoverDeviceNameTv.append(torraVelDeviceModel.getDisplayName())
        discoverReIdentifyTv.textColor = getAppValue()

        discoverSettingBtn.styleSolidButtonWithDefaults(backgroundTint = getAppValue(),textColor = resources.getColor(R.color.white),round = 16f, rippleColor = getAppValue())
        discoverReIdentifyTv.setOnClickListener { onReIdentifyClick(it) }
        discoverSettingBtn.setOnClickListener { onSettingClick(it) }
        discoverMeasureBtn.setOnClickListener { onMeasureClick(it) }
    }

    /**
     * Nothing to load here, because everything shown comes from the intent read in initViews.
     */
    override fun initData() {

    }

}
