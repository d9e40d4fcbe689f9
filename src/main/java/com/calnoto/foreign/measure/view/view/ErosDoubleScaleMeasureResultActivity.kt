/*
 * Shows the result screen of a double-scale measurement flow, choosing one of three layouts from
 * an integer state carried in the launching intent. Callers build that intent with the companion
 * factory, which packs the state and a TorraVelDeviceModel. initViewsAndState reads both, binds
 * the views, styles the confirm and re-measure buttons, then dispatches on the state. Each show
 * method toggles the success and failure containers, sets up the title bar and wires clicks to the
 * binding, device or main screens.
 */
package com.calnoto.foreign.measure.view.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import click.relay.ClickRelayB as ClickRelay
import com.calnoto.foreign.main.view.activity.ErosMainActivity
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import drawable.ShapeDrawableFactory
import app.ui.view.styleSolidButton
import views.ViewUtils

class ErosDoubleScaleMeasureResultActivity: BaseActivity() {

    lateinit var measureOkLl: LinearLayout
    lateinit var measureFailureLl: LinearLayout
    lateinit var mTitleBar: TitleBar
    lateinit var measure_state_tv: TextView
    lateinit var double_scale_desc: TextView
    lateinit var confirmBtn: Button
    lateinit var cancelBtn: Button
    lateinit var reMeasureBtn: Button
    lateinit var model: TorraVelDeviceModel

    companion object {
        /**
         * The extra keys written here must match the ones read in initViewsAndState; renaming one
         * side leaves the screen with the default state or a missing model.
         */
        fun createIntent(context: Context, state: Int, data: TorraVelDeviceModel): Intent {
            return Intent(context, ErosDoubleScaleMeasureResultActivity::class.java)
                .putExtra("key_state", state)
                .putExtra("key_double_scale_model", data)
        }

        /**
         * Same as createIntent with identical arguments, so both entry points produce the same
         * intent.
         */
        fun newIntent(context: Context, state: Int, data: TorraVelDeviceModel): Intent = createIntent(context, state, data)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_double_scale_result
    }

    override fun initViewsAndState() {
        // A missing state falls back to 3, so an intent without it opens the Wi-Fi configured
        // screen.
        val state = intent.getIntExtra("key_state", 3)
        // The double-bang throws if the caller did not put a TorraVelDeviceModel under
        // "key_double_scale_model"; createIntent always puts one.
        model = intent.getParcelableExtra<TorraVelDeviceModel>("key_double_scale_model")!!

        measureOkLl = findViewById(R.id.measure_ok_ll)
        measureFailureLl = findViewById(R.id.measure_failure_ll)
        mTitleBar = findViewById(R.id.titleBar)
        measure_state_tv = findViewById(R.id.measure_state_tv)
        double_scale_desc = findViewById(R.id.double_scale_desc)
        confirmBtn = findViewById(R.id.confirm_btn)
        cancelBtn = findViewById(R.id.cancel_btn)
        reMeasureBtn = findViewById(R.id.re_measure_btn)

        styleSolidButton(confirmBtn, -1, R.color.color_gray_333333, 16f, R.color.color_gray_333333, 80)
        // The background is assigned after the styling call, so the factory drawable is what stays
        // on the button; the same order is repeated for the re-measure button.
        confirmBtn.background = ShapeDrawableFactory.createButtonBackground(themeContext())

        styleSolidButton(reMeasureBtn, -1, R.color.color_gray_333333, 16f, R.color.color_gray_333333, 80)
        reMeasureBtn.background = ShapeDrawableFactory.createButtonBackground(themeContext())

        // The screen shown depends on the state passed in the intent; other values show nothing extra
        when (state) {
            3 -> showWifiConfiguredState()
            // State 2 is the only case that shows the failure container instead of the success
            // one.
            2 -> showBindWifiState()
            1 -> showMeasureCompleteState()
        }

    }

    /**
     * Back simply finishes, and confirm opens the bind-device screen with false; cancel is hidden,
     * so confirm is the only action in the content.
     */
    private fun showWifiConfiguredState() {
        measureOkLl.visibility = View.VISIBLE
        measureFailureLl.visibility = View.GONE
        mTitleBar.setTitle(getString(R.string.wifi_config))
        mTitleBar.rightIv.visibility = View.GONE
        mTitleBar.backBtn.setOnClickListener(ClickRelay {
            finish()
        })

        double_scale_desc.text = getString(R.string.bind_wifi_device_info)
        measure_state_tv.text = getString(R.string.wifi_configured_measurement)
        confirmBtn.text = getString(R.string.immediate_measurement)
        confirmBtn.setOnClickListener(ClickRelay {
            startActivity2(ErosBindDeviceActivity.createIntent(confirmBtn.context, false))
        })
        cancelBtn.visibility = View.GONE
    }

    /**
     * Back is hidden here, so leaving goes through confirm, which forwards the model to the device
     * screen, or cancel, which returns to main tab 0. The confirm text is not set, so it keeps the
     * layout's text.
     */
    private fun showMeasureCompleteState() {
        measureOkLl.visibility = View.VISIBLE
        measureFailureLl.visibility = View.GONE
        double_scale_desc.text = getString(R.string.bind_wifi_device_configure)
        mTitleBar.setTitle(getString(R.string.wifi_config))
        mTitleBar.rightIv.visibility = View.GONE
        mTitleBar.backBtn.visibility = View.GONE
        measure_state_tv.text = getString(R.string.measurefragment_complete_measure)
        confirmBtn.setOnClickListener(ClickRelay {
            launchIntent(ErosNativeVelveNorActivity.createIntent(this, model))
        })
        cancelBtn.setOnClickListener(ClickRelay {
            val intent = ErosMainActivity.createClearTabIntent(cancelBtn.context, 0).apply {
                // Assigning flags replaces any flags createClearTabIntent set, whereas the failure
                // screen uses addFlags and keeps them.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            launchIntent(intent)
        })
    }

    /**
     * The title is emptied and the back icon is swapped for a close icon; back goes to the main
     * screen with tab -1, and re-measure restarts device binding.
     */
    private fun showBindWifiState() {
        measureOkLl.visibility = View.GONE
        measureFailureLl.visibility = View.VISIBLE
        double_scale_desc.text = getString(R.string.bind_wifi_device_configure)
        mTitleBar.setTitle("")
        mTitleBar.bottomLineView.visibility = View.GONE
        mTitleBar.rightIv.visibility = View.GONE
        ViewUtils.applyDrawable(mTitleBar.backBtn, R.drawable.icon_back_x)
        mTitleBar.backBtn.setOnClickListener(ClickRelay {
            val intent = ErosMainActivity.createTabIntent(mTitleBar.context, -1)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        })
        ViewUtils.applyColor(reMeasureBtn, -1)
        reMeasureBtn.setOnClickListener(ClickRelay {
            launchIntent(ErosBindDeviceActivity.createIntent(reMeasureBtn.context, false))
        })
    }
}
