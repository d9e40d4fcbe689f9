/*
 * Shows a Wi-Fi connection step whose layout is built in code with Anko. initViews reads
 * key_is_wifi and assigns the lateinit views. initData then sets their visibility and attaches the
 * button's click handler. When not yet marked connected, the button opens the system Wi-Fi
 * settings and registers a connectivity receiver. That receiver updates connected and isWifi,
 * relabels the button and reruns initData. Because connected starts false and only the receiver
 * sets it, the first tap always opens the settings.
 */
package com.calnoto.foreign.wifidevice.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import view.click.ClickListenerAdapter
import com.calnoto.foreign.wifidevice.widget.LVCircularRing
import com.dravanex.calnoto.R
import app.base.BaseActivity
import app.network.AppConfig
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import app.ui.view.horizontalLayoutFactory

class ErosConnectWiFiActivity : BaseActivity() {

    /**
     * Set only in WifiStateReceiver. The button moves on only when this is true and Wi-Fi is
     * connected at tap time.
     */
    var connected = false
    /**
     * Initially the key_is_wifi extra; the receiver later sets it to connected.
     */
    var isWifi = false

    /**
     * Both branches hide connectFail and show the button. Only the spinning ring differs. Each
     * call replaces the click listener.
     */
    override fun initData() {
        if (isWifi) {
            circularRing.visibility = View.VISIBLE
            circularRing.startWithDuration(300)
            setButton.visibility = View.VISIBLE
            connectFail.visibility = View.GONE
        } else {
            circularRing.visibility = View.GONE
            connectFail.visibility = View.GONE
            setButton.visibility = View.VISIBLE
        }
        // Connected: continue to the password screen; otherwise open the system Wi-Fi settings and wait for a connectivity change
        setButton.setOnClickListener(ClickListenerAdapter {
            if (AppConfig.isWifiConnected(this) && connected) {
                startActivity(Intent(this, ErosSetWiFiPwdActivity::class.java))
            } else {
                val intent = Intent("android.settings.WIFI_SETTINGS")
                startActivity(intent)
                // Registers the same receiver instance each time this branch runs.
                registerReceiver(wifiStateReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
            }
        })
    }

    /**
     * Assigned in initViews. Touching them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var statusTextView: TextView
    lateinit var circularRing: LVCircularRing
    lateinit var setButton: Button
    lateinit var connectFail: LinearLayout

    val wifiStateReceiver = WifiStateReceiver()

    inner class WifiStateReceiver : BroadcastReceiver() {

        // The button text changes only on connection and is not reset when the connection drops.
        override fun onReceive(context: Context, intent: Intent) {
            connected = AppConfig.isWifiConnected(this@ErosConnectWiFiActivity)
            if (connected) {
                setButton.text = getString(R.string.LoginAndRegister_next)
            }
            isWifi = connected
            // Reapplies visibility and the click listener with the new isWifi.
            initData()
        }
    }

    override fun initViews() {
        // Read before building the views, because the ring and the button label branch on it.
        isWifi = intent.getBooleanExtra("key_is_wifi", false)
        verticalLayout {
            backgroundColor = Color.WHITE
            titleBar {
                title(getString(R.string.connect))
            }
            // Status row: a text with no text set here, followed by the connection icon.
            ankoView(horizontalLayoutFactory, theme = 1) {
                statusTextView = textView {
                    textSize = 14f
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams {
                    marginStart = dip(20)
                    topMargin = dip(15)
                }
                imageView {
                    setImageResource(R.drawable.wifi_device_net_connect_flag)
                }.lparams {
                    marginStart = dip(5)
                }
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(20)
            }
            // The ring takes the app's color value and spins only when already on Wi-Fi.
            circularRing = ankoView({ LVCircularRing(it) }, theme = 1) {
                setBarColor(getAppValue())
                if (isWifi) {
                    startWithDuration(300)
                }
            }.lparams(dip(80), dip(80)) {
                gravity = Gravity.CENTER
                topMargin = dip(30)
            }
            // Failure icon and text. initData always hides this container.
            connectFail = verticalLayout {
                imageView {
                    setImageResource(R.drawable.wifi_device_net_connect_fail)
                }.lparams(width = wrapContent) {
                    gravity = Gravity.CENTER
                }
                textView {
                    textSize = 14f
                    textColor = R.color.color_gray_999999
                }.lparams {
                    topMargin = dip(10)
                }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                topMargin = dip(30)
            }
            // Weight 1 takes the leftover height and pushes the button row to the bottom.
            space().lparams(matchParent, 0) {
                weight = 1f
            }
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                horizontalPadding = dip(10)
                setButton = button {
                    if (isWifi) {
                        text = getString(R.string.LoginAndRegister_next)
                    }
                    textColor = Color.WHITE

                    // A 50dp radius gives a pill shape at normal button heights, filled with the
                    // app's color.
                    backgroundDrawable = GradientDrawable().apply {
                        cornerRadius = dip(50).toFloat()
                        setColor(getAppValue())
                    }
                    gravity = Gravity.CENTER

                }.lparams(matchParent) {
                    gravity = Gravity.CENTER
                }

            }.lparams(matchParent) {
                gravity = Gravity.BOTTOM
                bottomMargin = dip(15)
            }
        }
    }

    companion object
}
