/*
 * Shows the Samsung Health connection screen: a description that ends in a tappable FAQ link, and
 * a switch that connects or disconnects through SyvoZaManager. initViews builds the spanned
 * description, whose click handler opens the FAQ in ErosWebActivity. It also restores the switch
 * from the stored sp_samsung_health_switch flag, and turning the switch on starts a connect whose
 * result decides whether it stays on.
 */
package com.calnoto.foreign.syvoza.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import prefs.PreferenceStore
import app.syvoza.SyvoZaManager
import app.web.h5.H5Urls
import com.calnoto.foreign.domain.other.data.LanguageUtils
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton
import com.calnoto.foreign.other.widget.webview.ErosWebActivity
import com.dravanex.calnoto.R

class SyvoZaActivity : BaseActivity() {
    private val tag = "SyvoZaActivity"

    private var healthSwitch: SwitchButton? = null
    private var descView: TextView? = null

    companion object Launcher {
        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, SyvoZaActivity::class.java)
        }

        /** The settings list's name for createIntent. */
        fun newIntent(ctx: Context): Intent = createIntent(ctx)
    }

    override fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so any view lookups made while the base class
        // creates the screen find it.
        setContentView(R.layout.activity_samsung_health)
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { closeScreen(it) }
        healthSwitch = findViewById(R.id.toggle_switch)

        // 三星健康连接描述
        descView = findViewById(R.id.tv_samsung_health_connect_desc)
        descView!!.setMovementMethod(LinkMovementMethod.getInstance())
        val ssb1 = SpannableStringBuilder()
        ssb1.append(getString(R.string.samsung_health_connect_desc1))
        ssb1.append("\n\n")
        ssb1.append(getString(R.string.samsung_health_connect_desc2))
        ssb1.append(" ")
        // FAQ
        ssb1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                var language: String? = PreferenceStore.DefaultPreferences.getString(
                    "sp_key_language",
                    "zh"
                )
                // A stored "zh_CN" is shortened to "zh", and a missing setting also defaults to
                // "zh".
                if (language == "zh_CN") {
                    language = "zh"
                }
                val appName = getString(R.string.app_name).replace(" ", "_")
                var faqUrl: String = ""
                if (faqUrl.isNotEmpty()) {
                    val prefix = LanguageUtils.initLanguageUrl(language)
                    faqUrl = faqUrl.replace("{language}", prefix)
                } else {
                    // Adds the connection topic code as an extra query parameter to the FAQ URL
                    // from H5Urls.
                    faqUrl =
                        H5Urls.buildFaqUrl(true) + "&code=how_to_connect_Samsung_health"
                }
                startActivity(ErosWebActivity.createIntent(currentContext(), faqUrl, false))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Drawn as plain coloured text with no underline, unlike the default link style.
                ds.setUnderlineText(false)
                ds.setColor(Color.parseColor("#FF2E8AE6"))
            }
        }, ssb1.length, ssb1.append(getString(R.string.faq)).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Wraps the builder in an immutable SpannedString before handing it to the view.
        val desc1: CharSequence = SpannedString(ssb1)
        descView!!.setText(desc1)

        // switch
        val checked: Boolean =
            PreferenceStore.DefaultPreferences.getBoolean("sp_samsung_health_switch", false)
        healthSwitch?.apply {
            setThemeColor(primaryThemeColor())
            isChecked = checked
            setChangeListener(object : SwitchButton.SwitchListener {
                private var mFirstChange = true

                override fun onTargetCheckChanged(index: Int, isOpen: Boolean) {}

                override fun onCheckChanged(isOpen: Boolean) {
                    mFirstChange = false
                    if (isOpen) { // 打开连接
                        // The switch is set to the connect result, so a failed connect turns it
                        // back off.
                        SyvoZaManager.connect(this@SyvoZaActivity) { success ->
                            setChecked(success)
                        }
                    } else {
                        // 断开连接
                        SyvoZaManager.disconnect()
                    }
                }
            })
        }
    }

    private fun closeScreen(view: View) {
        finish()
    }
}
