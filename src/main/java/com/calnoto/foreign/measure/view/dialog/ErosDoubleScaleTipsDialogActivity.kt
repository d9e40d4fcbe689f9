/*
 * Shows a tips dialog for one scale, identified by the MAC address passed in through createIntent.
 * The device record is looked up through BleCase for the signed-in master user. "Next time" closes
 * the dialog with a fade. "Setting" opens ErosNativeVelveNorActivity for that device. Both buttons
 * call saveDescState, which stores a per-MAC flag only if the user ticked the checkbox.
 */
package com.calnoto.foreign.measure.view.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.base.BaseActivity2
import ble.BleCase
import com.calnoto.foreign.measure.view.view.ErosNativeVelveNorActivity
import com.dravanex.calnoto.R
import prefs.PreferenceStore
import app.user2.UserSession
import drawable.ShapeDrawableFactory
import app.ui.view.styleSolidButton

class ErosDoubleScaleTipsDialogActivity : BaseActivity2() {
    /**
     * Created on first access, which happens when initViews looks up the device.
     */
    private val model: BleCase by lazy { BleCase() }

    /**
     * Checkbox state; it starts false and is only written to preferences when true.
     */
    private var checked = false
    lateinit var root: RelativeLayout
    lateinit var checkLl: LinearLayout
    lateinit var checkIv: ImageView
    lateinit var nextTimeBtn: Button
    lateinit var settingBtn: Button

    private fun closeDialog() {
        finish()
        // Runs after finish so the exit uses a fade-out with no enter animation for the screen
        // underneath.
        overridePendingTransition(0, R.anim.alpha_out)
    }

    /**
     * Back press takes the same fade-out path as the "next time" button instead of the default
     * exit.
     */
    override fun onBackPressed() {
        closeDialog()
    }

    override fun initViews() {
        // The MAC extra is required; starting without createIntent makes this throw before any
        // view is bound.
        val mac = intent.getStringExtra(KEY_MAC)!!
        // The lookup happens once at setup and needs a signed-in master user, so the settings
        // screen gets the record as it was when the dialog opened.
        val deviceModel = model.findDevice(mac, UserSession.masterUser!!.userId)
        root = findViewById(R.id.root)
        root.background = ShapeDrawableFactory.createRoundRectDrawable(Color.WHITE, 30f, 30f, 30f, 30f)
        checkLl = findViewById(R.id.check_ll)
        checkIv = findViewById(R.id.check_iv)

        nextTimeBtn = findViewById(R.id.nextTimeBtn)
        val radius = 16f
        nextTimeBtn.styleSolidButton(
            Color.WHITE,
            resources.getColor(R.color.color_gray_333333),
            radius,
            resources.getColor(R.color.color_gray_999999)
        )
        nextTimeBtn.setOnClickListener {
            closeDialog()
            // finish only schedules the close, so this preference write still runs after
            // closeDialog.
            saveDescState(mac)
        }

        settingBtn = findViewById(R.id.settingBtn)
        settingBtn.styleSolidButton(
            colorPrimary,
            Color.WHITE,
            radius, colorPrimary
        )
        // This dialog is not finished here, so it stays under the settings screen.
        settingBtn.setOnClickListener {
            launchActivity(
                ErosNativeVelveNorActivity.createIntent(
                    context,
                    deviceModel
                )
            )
            saveDescState(mac)
        }

        // The image is chosen from the old value before the flag flips: tapping while unchecked
        // shows the check drawable and sets checked to true.
        checkLl.setOnClickListener {
            if (checked) {
                checkIv.background = resources.getDrawable(R.drawable.un_check)
            } else {
                checkIv.background = resources.getDrawable(R.drawable.check)
            }
            checked = !checked
        }
    }

    /**
     * Nothing is written while unchecked, so a flag stored earlier for this MAC is never cleared
     * here; the key is the prefix followed by the MAC string.
     */
    private fun saveDescState(mac: String) {
        if (checked)
            PreferenceStore.saveBoolean(
                KEY_DOUBLE_SCALE_DESC + mac,
                checked,
                UserSession.masterUser!!.userId,
                1
            )
    }

    override fun getLayoutResId() = R.layout.activity_double_scale_desc

    companion object {
        private const val KEY_MAC = "key_mac"
        private const val KEY_DOUBLE_SCALE_DESC = "key_double_scale_desc"

        /**
         * This is the only place KEY_MAC is set, so callers must start the dialog through this
         * intent.
         */
        fun createIntent(context: Context, mac: String): Intent =
            Intent(context, ErosDoubleScaleTipsDialogActivity::class.java).putExtra(KEY_MAC, mac)
    }
}
