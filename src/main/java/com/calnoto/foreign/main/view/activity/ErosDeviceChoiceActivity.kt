/*
 * Shows a device choice screen from the activity_device_choice layout. Tapping the body fat row
 * opens ErosBindDeviceActivity through its createIntent with false. The cancel button and the back
 * key both just finish this activity.
 */
package com.calnoto.foreign.main.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import click.ActionClickListener
import com.calnoto.foreign.measure.view.view.ErosBindDeviceActivity
import com.dravanex.calnoto.R
import app.base.BaseActivity2
import drawable.ShapeDrawableFactory

class ErosDeviceChoiceActivity : BaseActivity2() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosDeviceChoiceActivity::class.java)
        }

        /** The same intent, under the name the main screen uses. */
        fun newIntent(context: Context): Intent = createIntent(context)
    }

    lateinit var deviceBodyFatRl: RelativeLayout
    lateinit var cancelBtn: Button

    override fun initViews() {
        deviceBodyFatRl = findViewById(R.id.device_body_fat_rl)
        deviceBodyFatRl.setOnClickListener(this::openBindDevice)
        cancelBtn = findViewById(R.id.cancelBtn)

        val btn = cancelBtn
        // The cancel button's background is a shape drawable built from themeColor.
        btn.background = ShapeDrawableFactory.createDrawable(this, themeColor)
        btn.setOnClickListener(ActionClickListener { finish() })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_choice
    }

    /**
     * Back finishes this activity directly, without calling the superclass handler.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun openBindDevice(view: View) {
        // The bind screen is opened without finishing this one, so returning from it comes back
        // here.
        val intent = ErosBindDeviceActivity.createIntent(context, false)
        launchIntent(intent)
    }
}
