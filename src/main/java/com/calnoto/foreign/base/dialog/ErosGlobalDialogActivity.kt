/*
 * Hosts three dialog-like screens in one activity, chosen by an int extra: 0 is a network-error
 * prompt with a settings button, 2 is a BLE scan screen whose buttons send local broadcasts, and
 * any other value is a location prompt. getLayoutId and initViews both read the same extra, so the
 * layout that is inflated and the views that are bound always match. Only the lateinit fields of
 * the chosen branch are assigned. createIntent sets FLAG_ACTIVITY_NEW_TASK, so the screen can be
 * launched from a context that is not an activity.
 */
package com.calnoto.foreign.base.dialog

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseActivity2
import com.calnoto.foreign.measure.view.activity.ErosLocationDescActivity
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import util.DensityUtil
import drawable.ShapeDrawableFactory
import views.ViewUtils

class ErosGlobalDialogActivity : BaseActivity2() {
    /**
     * Used for layout index 2. The window is stretched to match the parent in both directions.
     */
    private fun initBleDetectionViews() {
        val window = this.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        titleBar?.let {
            ViewUtils.setImageResource(it.backBtn, R.drawable.icon_back_x)
            // The title-bar back button sends its own broadcast action before closing, unlike the
            // system back handled in onBackPressed.
            it.backBtn.setOnClickListener {
                val localBroadcast = LocalBroadcastManager.getInstance(this)
                localBroadcast.sendBroadcast(Intent("broadcast_ble_finish"))
                finish()
                overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
            }
        }
        reSearchBtn = findViewById(R.id.re_search_btn)
        bleDetectionTv = findViewById(R.id.ble_detection_tv)
        // Tints the btn_main_bg drawable with themeColor, the same way the settings button of
        // layout 0 is styled.
        reSearchBtn.background = ShapeDrawableFactory.createTintedDrawable(this,
            themeColor,
            R.drawable.btn_main_bg)
        // Each button here sends a different local broadcast action and then finishes. The 0
        // passed to overridePendingTransition means no enter animation, with only the alpha_out
        // fade on exit.
        val onReSearchClick: (View) -> Unit = {
            val localBroadcast = LocalBroadcastManager.getInstance(this)
            localBroadcast.sendBroadcast(Intent("broadcast_re_search"))
            finish()
            overridePendingTransition(0, R.anim.alpha_out)
        }
        reSearchBtn.setOnClickListener(onReSearchClick)
        // The view is hidden here, but it still gets its colour and its click handler.
        bleDetectionTv!!.visibility = View.GONE
        ViewUtils.setTextColor(bleDetectionTv, themeColor)
        bleDetectionTv.setOnClickListener {
            val localBroadcast = LocalBroadcastManager.getInstance(this)
            localBroadcast.sendBroadcast(Intent("broadcast_ble_detection"))
            finish()
            overridePendingTransition(0, R.anim.alpha_out)
        }
    }

    /**
     * Closes with the same fade as the buttons but sends no broadcast, whichever layout is
     * showing.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, R.anim.alpha_out)
    }

    override fun getLayoutId(): Int {
        // For example, an index of 1 or 5 falls through to activity_find_location. This mapping
        // must stay in step with the branches of initViews.
        return when (intent.getIntExtra(LAYOUT_INDEX, 0)) {
            0 -> R.layout.request_dialog_activity
            2 -> R.layout.layout_scan_over_time
            else -> R.layout.activity_find_location
        }
    }

    override fun initViews() {
        // Binds only the ids of the layout picked in getLayoutId. Looking up another layout's ids
        // would return null and fail on the non-null lateinit fields.
        when (intent.getIntExtra(LAYOUT_INDEX, 0)) {
            0 -> {
                rootRl = findViewById(R.id.root_rl)
                contentTv = findViewById(R.id.contentTv)
                // sureBtn is bound to the cancelBtn view and settingBtn to confirmBtn. The first
                // only closes the screen; the second opens the system settings.
                sureBtn = findViewById(R.id.cancelBtn)
                settingBtn = findViewById(R.id.confirmBtn)
                rootRl.background = ShapeDrawableFactory.createRoundedDrawable(Color.WHITE,
                    30f,
                    30f,
                    30f,
                    30f)
                sureBtn.background = resources.getDrawable(R.drawable.btn_main_bg_border)
                settingBtn.background = ShapeDrawableFactory.createTintedDrawable(this,
                    themeColor,
                    R.drawable.btn_main_bg)
                contentTv.gravity = Gravity.CENTER
                contentTv.textSize = 16f
                // The new margins only take effect once the params are assigned back to the view:
                // 20 dp on top and 15 dp at the bottom, each converted to pixels.
                val mlp = contentTv.layoutParams as ViewGroup.MarginLayoutParams
                mlp.bottomMargin = DensityUtil.dpToPx(15f)
                mlp.topMargin = DensityUtil.dpToPx(20f)
                contentTv.layoutParams = mlp
                ViewUtils.setTextColor(sureBtn, resources.getColor(R.color.color_94aab7))
                sureBtn.text = context.resources.getString(R.string.sure)
                ViewUtils.setTextColor(settingBtn, Color.WHITE)
                settingBtn.text = context.resources.getString(R.string.setting)
                // If createIntent's default was used, this is an empty string; if the extra is
                // missing, it is null, and in both cases the TextView shows no text.
                val net_error_str = intent.getStringExtra(NET_ERROR_STR)
                contentTv.text = net_error_str
                sureBtn.setOnClickListener {
                    finish()
                    overridePendingTransition(0, R.anim.alpha_out)
                }
                settingBtn.setOnClickListener { openIntent(Intent(Settings.ACTION_SETTINGS)) }
            }
            2 -> initBleDetectionViews()
            else -> {
                locationRoot = findViewById(R.id.location_root)
                locationTitleTv = findViewById(R.id.location_title_tv)
                locationContentTv = findViewById(R.id.location_content_tv)
                locationDetailTv = findViewById(R.id.location_detail_tv)
                locationDetailIv = findViewById(R.id.detail_iv)
                locationBtn = findViewById(R.id.locationBtn)
                locationRoot.background = ShapeDrawableFactory.createRoundedDrawable(Color.WHITE,
                    30f,
                    30f,
                    30f,
                    30f)
                // The detail icon is decoded from resources and passed with themeColor to
                // ImageUtils.replaceColorPix. The bitmap that call returns is what gets displayed.
                val detailBitmap = BitmapFactory.decodeResource(context.resources,
                    R.drawable.detail)
                val newDetailBitmap = ImageUtils.replaceColorPix(themeColor, detailBitmap)
                locationDetailIv.setImageBitmap(newDetailBitmap)
                ViewUtils.setTextColor(locationDetailTv,
                    locationDetailTv.resources.getColor(R.color.color_94aab7))
                val onDetailClick: (View) -> Unit = {
                    ErosLocationDescActivity.launcher.buildIntent(locationDetailTv.context)
                        .let(this::navigateTo)
                }
                locationDetailTv.setOnClickListener(onDetailClick)
                locationBtn.background = ShapeDrawableFactory.createSolidDrawable(themeColor)
                // Builds a "package:" URI from this app's own package name, so the settings action
                // opens this app's details page.
                val onLocationClick: (View) -> Unit = {
                    val uri = Uri.parse("package:"+locationBtn.context.packageName)
                    val packageURI = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                    openIntent(packageURI)
                }
                locationBtn.setOnClickListener(onLocationClick)
            }
        }
    }

    companion object {
        private const val LAYOUT_INDEX = "layout_index"
        private const val NET_ERROR_STR = "net_error_str"

        /**
         * The defaults give layout 0, the network prompt, with empty text.
         */
        fun createIntent(
            context: Context,
            layoutIndex: Int = 0,
            netErrorStr: String = "",
        ): Intent {
            return Intent(context, ErosGlobalDialogActivity::class.java)
                .putExtra(LAYOUT_INDEX, layoutIndex)
                .putExtra(NET_ERROR_STR, netErrorStr)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Only the group belonging to the chosen layout is ever assigned. Reading any other field
     * throws UninitializedPropertyAccessException, so code that uses these fields must check the
     * layout index first.
     */
    lateinit var rootRl: RelativeLayout
    lateinit var contentTv: TextView
    lateinit var sureBtn: Button
    lateinit var settingBtn: Button
    lateinit var locationRoot: RelativeLayout
    lateinit var locationTitleTv: TextView
    lateinit var locationContentTv: TextView
    lateinit var locationDetailTv: TextView
    lateinit var locationDetailIv: ImageView
    lateinit var locationBtn: Button
    lateinit var reSearchBtn: Button
    lateinit var bleDetectionTv: TextView
}
