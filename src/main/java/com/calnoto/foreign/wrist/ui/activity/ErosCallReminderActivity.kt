/*
 * Edits two stored settings: whether call reminding is on, and a whole number from 3 to 30 that
 * fills the incomingCallTimeDescription text. initData reads both from PreferenceHelper and
 * applies them to the switch, the label, the seek bar and the visibility of setLly. It then
 * attaches the listeners. Switch changes and the end of each seek bar drag persist through
 * savePreferences, which always writes both keys together. Switch changes also send the
 * ErosBraceletSettingActivity action broadcast. The views are looked up in initData, so the
 * lateinit fields must not be used before it runs.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import broadcast.LocalBroadcast
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton
import com.calnoto.foreign.wrist.widget.BubbleSeekBar
import com.dravanex.calnoto.R
import app.permission.PermissionUtils
import util.ResourceUtils
import prefs.PreferenceHelper
import theme.ThemeColors
import views.ViewUtils

class ErosCallReminderActivity : BaseActivity() {
    lateinit var switchBtn: SwitchButton
    lateinit var progressTv: TextView
    lateinit var setLly: LinearLayout
    lateinit var seekBar: BubbleSeekBar
    /**
     * Mirrors the switch state; savePreferences stores it under key_call_phone_status.
     */
    var callPhoneEnabled = false
    private var incomingCallTitleView: TextView? = null
    /**
     * Seek bar value in the range 3..30, 3 by default, shown in progressTv and saved under
     * key_call_phone_space_item.
     */
    var spaceItem = 3
    private val prefs: PreferenceHelper by lazy { PreferenceHelper.getInstance() }

    override fun initViews() {
        incomingCallTitleView = findViewById(R.id.wristbandSetIncomingCallTv)
    }

    override fun initData() {
        switchBtn = findViewById(R.id.switchBtn)
        progressTv = findViewById(R.id.progressTv)
        setLly = findViewById(R.id.setLly)
        seekBar = findViewById(R.id.seekBar)
        // These defaults apply when nothing has been saved yet: switch off and value 3.
        callPhoneEnabled = prefs.getBoolean("key_call_phone_status", false)
        spaceItem = prefs.getInt("key_call_phone_space_item", 3)

        titleBar?.apply {
            val incomingCall = getString(R.string.wristbandSetIncomingCall)
            setTitle(incomingCall)
            ViewUtils.setTextColor(titleTv, Color.BLACK)
        }
        incomingCallTitleView?.setTextColor(ThemeColors.getWhiteColor(context))

        switchBtn.apply {
            isChecked = callPhoneEnabled
            themeColor = getPrimaryColor()
        }

        progressTv.apply {
            ViewUtils.setTextColor(this, getPrimaryColor())
            text = ResourceUtils.getString(
                this@ErosCallReminderActivity,
                R.string.incomingCallTimeDescription,
                spaceItem.toString()
            )
        }

        seekBar.apply {
            bgColor = ThemeColors.getDividerGrayColor(context)
            themeColor = getPrimaryColor()
            // Maps 3..30 onto the bar's 0..100 scale with float division: 3 gives 0, 30 gives 100,
            // and 12 gives 9*100/27 ≈ 33.3.
            progress = (spaceItem - 3) * 100 / (30 - 3).toFloat()
        }

        // The settings block is shown only while the reminder is enabled, and the switch listener
        // keeps it in step after this.
        if (callPhoneEnabled) {
            setLly.visibility = View.VISIBLE
        } else {
            setLly.visibility = View.GONE
        }

        switchBtn.setChangeListener(object : SwitchButton.SwitchListener {
            override fun onCheckChanged(isChecked: Boolean) {
                // Below Android M, or when switching off, no permission check is made and only the
                // common path after this block runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isChecked) {
                    if (PermissionUtils.isPermissionGranted(
                            this@ErosCallReminderActivity,
                            Manifest.permission.READ_PHONE_STATE
                        )
                    ) {
                        callPhoneEnabled = true
                        setLly.visibility = View.VISIBLE
                    } else {
                        val dis = PermissionUtils.requestPermission(
                            this@ErosCallReminderActivity,
                            this@ErosCallReminderActivity,
                            Manifest.permission.READ_PHONE_STATE
                        )
                        // The grant result arrives asynchronously, after the lines below have
                        // already stored isChecked as true and saved it, so a denial turns the
                        // switch off and saves and broadcasts the disabled state again here.
                        dis.subscribe { t ->
                            callPhoneEnabled = t.isGranted
                            if (t.isGranted) {
                                setLly.visibility = View.VISIBLE
                            } else {
                                setLly.visibility = View.GONE
                                switchBtn.isChecked = false
                                savePreferences()
                                LocalBroadcast.getInstance(context)
                                    .send(Intent(ErosBraceletSettingActivity.key_braceletsetactivity_action))
                                PermissionUtils.showOpenSettingsDialog(
                                    context,
                                    getString(R.string.android_permission_request_read_phone_after)
                                )
                            }
                        }
                    }
                }
                // This common path runs for every change, even while a permission request is still
                // open, so the checked state is shown, saved and broadcast at once.
                callPhoneEnabled = isChecked
                if (isChecked) {
                    setLly.visibility = View.VISIBLE
                } else {
                    setLly.visibility = View.GONE
                }
                savePreferences()
                LocalBroadcast.getInstance(context)
                    .send(Intent(ErosBraceletSettingActivity.key_braceletsetactivity_action))
            }

            override fun onTargetCheckChanged(position: Int, isChecked: Boolean) {
            }

        })

        seekBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressListener {
            override fun onProgressChanged(
                progress: Int,
                progressFloat: Float
            ) {
                // Integer arithmetic truncates, so progress 50 gives 50*27/100 = 13, plus 3 = 16,
                // while 0 gives 3 and 100 gives 30. Only the label changes here, and saving waits
                // for onStopTrackingTouch.
                spaceItem = progress * (30 - 3) / 100 + 3
                progressTv.text = ResourceUtils.getString(
                    this@ErosCallReminderActivity,
                    R.string.incomingCallTimeDescription,
                    spaceItem.toString()
                )
            }

            override fun onStartTrackingTouch(progress: Int, progressFloat: Float) {
            }

            override fun onStopTrackingTouch(progress: Int, progressFloat: Float) {
                // Stores the value once per drag instead of on every progress step.
                savePreferences()
            }

        })

    }

    /**
     * Writes both keys in one editor transaction, and commit() blocks until they are stored. It
     * reads the current field values, so callers set callPhoneEnabled and spaceItem before calling
     * it.
     */
    private fun savePreferences() {
        prefs.getEditor()
                .apply {
                    putBoolean("key_call_phone_status", callPhoneEnabled)
                    putInt("key_call_phone_space_item", spaceItem)
                }.commit()
    }

    override fun getLayoutId(): Int = R.layout.activity_call_reminder
}
