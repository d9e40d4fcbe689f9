/*
 * Explains why location access is requested, with a tappable link to the Bluetooth LE
 * documentation embedded in the text, and offers a button that opens this app's system settings
 * page. All views are found and wired in setupViews.
 */
package com.calnoto.foreign.system.view.activity

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseActivity
import app.ui.listener.ActionClickListener
import drawable.ShapeDrawableFactory
import com.dravanex.calnoto.R

class ErosAccessLocationDescActivity : BaseActivity() {
    /**
     * 蓝牙官网地址
     */
    private val bleDocUrl = "https://source.android.com/devices/bluetooth/ble"

    lateinit var backRl: RelativeLayout
    lateinit var locationDescTv: TextView
    lateinit var agreeBtn: Button

    companion object Launcher {
        fun createIntent(context: Context) : Intent {
            return Intent(context, ErosAccessLocationDescActivity::class.java)
        }
    }


    override fun setupViews() {
        backRl = findViewById(R.id.back_rl)
        backRl.setOnClickListener { closeScreen(it) }

        locationDescTv = findViewById(R.id.location_desc_tv)
        val content = getString(R.string.reason_for_address_permission)
        // The string resource must contain bleDocUrl verbatim; otherwise indexOf returns -1 and
        // setSpan rejects the negative range.
        val index = content.indexOf(bleDocUrl)
        val ss = SpannableString(content)
        ss.setSpan(URLSpan(bleDocUrl), index, index + bleDocUrl.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the URLSpan is drawn, but taps on it do nothing.
        locationDescTv.setMovementMethod(LinkMovementMethod.getInstance())
        locationDescTv.setText(ss)

        agreeBtn = findViewById(R.id.agreeBtn)
        agreeBtn.setBackground(ShapeDrawableFactory.createColorBackground(computeSystemAccentColor()))
        agreeBtn.setOnClickListener(ActionClickListener { v: View ->
            val packageURI: android.net.Uri = android.net.Uri.parse("package:${agreeBtn.context.packageName}")
            val intent: android.content.Intent = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
            navigateTo(intent)
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_access_location_desc
    }

    /**
     * The clicked view is ignored; any click just finishes the screen.
     */
    private fun closeScreen(view: View) {
        finish()
    }
}
