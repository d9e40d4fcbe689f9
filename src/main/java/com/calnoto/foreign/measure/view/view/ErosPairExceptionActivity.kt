/*
 * Shows a prompt while Bluetooth is off, with a link that opens the system Bluetooth settings. A
 * receiver registered in initData closes the screen with a fade once a state-change broadcast
 * carries the value 12. The back key and the optional back button close it with the same fade
 * animation. onDestroy unregisters the receiver.
 */
package com.calnoto.foreign.measure.view.view

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R

class ErosPairExceptionActivity : BaseActivity() {

    companion object {
        /**
         * The flag defaults to false, so the back button stays hidden unless the caller asks for
         * it.
         */
        fun createIntent(context: Context, isShowBackIv: Boolean = false): Intent {
            return Intent(context, ErosPairExceptionActivity::class.java)
                .putExtra("flag_show_back", isShowBackIv)
        }
    }

    private lateinit var bleTipText: TextView
    private lateinit var bleIcon: ImageView

    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val extraState: Int
            if (intent == null) return
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    extraState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                    // Only this one state value closes the screen; every other value is ignored.
                    if (extraState == 12) {
                        finish()
                        overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_ble_unable

    /**
     * Skips the default back handling so that leaving by the back key uses the same fade as every
     * other exit.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(bluetoothStateReceiver)
    }

    fun initScreenViews() {
        window?.setLayout(-1, -1)

        val showBack = intent.getBooleanExtra("flag_show_back", false)

        // When titleBar is null, the back button is neither styled nor hidden.
        titleBar?.let {
            if (showBack) {
                it.backBtn.setImageResource(R.drawable.icon_back_x)
                it.backBtn.setOnClickListener {
                    finish()
                    overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
                }
            } else {
                it.backBtn.visibility = View.GONE
            }
        }

        bleTipText = findViewById(R.id.tv_open_ble)
        bleTipText.setTextColor(appValue)
        bleTipText.setOnClickListener {
            launchActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }

        bleIcon = findViewById(R.id.ble_iv)
        val bleBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_bluetooth_big)
        // The large Bluetooth icon is recoloured with the app colour through ImageUtils before it
        // is shown.
        bleIcon.setImageBitmap(ImageUtils.replaceColorPixExceptWhite(bleBitmap, appValue))
    }

    override fun initData() {
        // The views are built first, and the receiver registered here is released in onDestroy.
        initScreenViews()
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothStateReceiver, filter)
    }
}
