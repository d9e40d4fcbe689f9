/*
 * Screen that links or unlinks Fitbit through a switch. Turning it on starts a login whose
 * redirect comes back to onNewIntent; turning it off asks for revocation. Outcomes arrive three
 * ways: the redirect, codes posted to messageHandler, and a local broadcast to fitbitReceiver.
 * Each sets switchBtn, and most also write the "fit_bit_switch" preference that onResume reads
 * back. initData must run first because initScreenViews assigns the lateinit views and registers
 * the receiver that onDestroy unregisters.
 */
package com.calnoto.foreign.system.view.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import app.util.BroadcastManager
import com.calnoto.foreign.domain.other.data.LanguageUtils
import com.calnoto.foreign.other.widget.switchbutton.XSwitchButton
import com.calnoto.foreign.other.widget.webview.ErosWebActivity
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import fitbit.FitbitManager
import app.ui.listener.LabelClickListener
import app.ble3.Logger
import prefs.PreferenceStore
import app.ui.view.setBodyStyle
import app.ui.view.setHighlightedText
import app.ui.view.setHintStyle
import toast.ToastUtils
import app.web.h5.H5Urls

class ErosFitBitActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_fit_bit
    }

    lateinit var mTitleBar: TitleBar
    lateinit var switchBtn: XSwitchButton
    lateinit var fitbitTv: TextView
    lateinit var fitbitTipTv: TextView
    lateinit var faqTip: TextView

    /**
     * Built on first use with its message label hidden. It is shown when the switch changes and
     * dismissed by whichever path reports the outcome.
     */
    val progressDialog by lazy {
        Dialog(this, R.style.progress_dialog).also {
            it.setContentView(R.layout.progress_dialog)
            it.setCancelable(true)
            it.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val msg = it.findViewById<TextView>(R.id.id_tv_loadingmsg)
            msg.visibility = View.GONE
        }
    }


    /**
     * Message codes: 1 marks the link as on. 2 and -2 mark it off without a toast. -1 marks it off
     * and shows the failure toast. Any other code only dismisses the dialog.
     */
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            progressDialog.dismiss()
            when (msg.what) {
                1 -> {
                    updateSwitch(true)
                }
                2 -> {
                    updateSwitch(false)
                }
                -1 -> {
                    ToastUtils.showToast(this@ErosFitBitActivity, getString(R.string.fitbit_fail))
                    updateSwitch(false)
                }
                -2 -> {
                    updateSwitch(false)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The extra defaults to false, so a broadcast without it counts as a failure. A failure clears
     * the stored switch and access token and shows a toast. A true value only checks the switch
     * and writes no preference.
     */
    private val fitbitReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.logDebug("FitBitActivity", "fitbit请求失败")
            val dealFitbitSwitch = intent.getBooleanExtra("DEAL_FITBIT_SWITCH", false)
            switchBtn.isChecked = dealFitbitSwitch
            if (!dealFitbitSwitch) {
                PreferenceStore.put("fit_bit_switch", false)
                PreferenceStore.put("fit_bit_access_token", "")
                ToastUtils.showToast(context, getString(R.string.fitbit_fail))
            }
        }
    }

    fun initScreenViews() {
        BroadcastManager.getInstance(this)
                .registerReceiver(fitbitReceiver, IntentFilter("DEAL_FITBIT_ACTION"))
        mTitleBar = findViewById(R.id.titleBar)
        val title = mTitleBar.context.resources.getString(R.string.fit_bit)
        mTitleBar.setCaption(title)
        mTitleBar.applyThemeColor(Color.WHITE)
        mTitleBar.setBackgroundColor(this@ErosFitBitActivity.getThemeColor())

        fitbitTv = findViewById(R.id.fitbitTv)
        fitbitTv.setBodyStyle()
        fitbitTv.text = fitbitTv.context.resources.getString(R.string.fit_bit)

        fitbitTipTv = findViewById(R.id.fitbit_tip_tv)
        fitbitTipTv.setHintStyle()
        fitbitTipTv.text = fitbitTipTv.context.resources.getString(R.string.fit_bit_description)

        faqTip = findViewById(R.id.faqTip)
        faqTip.setHintStyle()
        faqTip.setOnClickListener(LabelClickListener {
            // The stored language defaults to "zh", and "zh_CN" is folded into "zh" before it is
            // used in a URL.
            var language = PreferenceStore.getString("sp_key_language", "zh")
            if (language == "zh_CN") {
                language = "zh"
            }
            // With no FAQ address template, the H5 FAQ page is opened instead
            val url = if ("".isNotEmpty()) {
                "".replace("{language}", LanguageUtils.initLanguageUrl(language))
            } else {
                H5Urls.buildFaqUrl(true) + "&code=how_to_connect_fitbit"
            }
            val intent = ErosWebActivity.createIntent(this@ErosFitBitActivity, url, false)
            startActivity(intent)
        })
        switchBtn = findViewById(R.id.switchBtn)
        switchBtn.setThemeColor(this@ErosFitBitActivity.getThemeColor())
        switchBtn.isChecked = PreferenceStore.getBoolean("fit_bit_switch", false)

        // Checking starts the login, and its result comes back through onNewIntent. Unchecking
        // revokes access, and messageHandler reports the outcome.
        switchBtn.setOnCheckedChangeListener { _, isChecked ->
            progressDialog.show()
            if (isChecked) {
                FitbitManager.startLogin(this@ErosFitBitActivity)
            } else {
                FitbitManager.revokeAuthorization(messageHandler)
            }
        }
    }

    /**
     * Keeps the visible switch and the stored preference in step, so a later onResume shows the
     * same state.
     */
    fun updateSwitch(isChecked: Boolean) {
        // 根据Fitbit的状态更新开关
        switchBtn.isChecked = isChecked
        PreferenceStore.put("fit_bit_switch", isChecked)
    }


    override fun onDestroy() {
        BroadcastManager.getInstance(this).unregisterReceiver(fitbitReceiver)
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super.onDestroy()
    }

    /**
     * A null intent is treated as a failed login. An intent with no data returns early, leaving
     * the switch and dialog as they are.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            progressDialog.dismiss()
            switchBtn.isChecked = false
            ToastUtils.showToast(this, getString(R.string.fitbit_fail))
        } else {
            val uri = intent.data ?: return
            // The query is cleared before logging, so the code and state values are not written to
            // the log.
            Logger.logError("FitBitActivity", "uri:${uri.buildUpon().clearQuery().build()}")
            val query = uri.encodedQuery
            // Only a query starting with "code" and carrying the state of this login counts as
            // success; the code parameter is passed on. A null query counts as failure.
            val state = uri.getQueryParameter("state")
            // Example: "code=abc&state=s1" succeeds when FitbitManager.authState is "s1".
            // "error=access_denied&state=s1" fails because it does not start with "code". So does
            // a matching code whose state is "s2".
            if (query != null && query.startsWith("code") && state != null && state == FitbitManager.authState) {
                val charSequence = uri.getQueryParameter("code").orEmpty()
                Logger.logDebug("he", "code received")

                // The preference is set to true before the token exchange finishes. messageHandler
                // then overwrites it through updateSwitch: true on code 1, false on 2, -1 or -2.
                PreferenceStore.put("fit_bit_switch", true)
                switchBtn.isChecked = true
                // The dialog stays open until messageHandler receives the exchange result.
                FitbitManager.fetchTokenByCode(charSequence.toString(), messageHandler)
            } else {
                progressDialog.dismiss()
                switchBtn.isChecked = false
                ToastUtils.showToast(this, getString(R.string.fitbit_fail))
            }
        }
    }

    /**
     * Re-reads the stored state on each resume, so the switch reflects the latest outcome after
     * returning from the login page.
     */
    override fun onResume() {
        super.onResume()

        val isFitbitConnected = PreferenceStore.getBoolean("fit_bit_switch", false)
        switchBtn.isChecked = isFitbitConnected
    }

    override fun initData() {
        initScreenViews()

        val faqStr = getString(R.string.fitbit_checkQuestion)
        // A string such as "FAQ: how to connect?" gets "FAQ" in the theme color and the rest in
        // gray. The match is case-insensitive. Text not starting with "FAQ" is set plainly.
        if (faqStr.startsWith("FAQ", ignoreCase = true)) {
            setHighlightedText(faqTip, faqStr, resources.getColor(R.color.color_gray_333333), this.getThemeColor(), "FAQ")
        } else {
            faqTip.text = faqStr
        }
    }

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosFitBitActivity::class.java)
        }

        /** The settings list's name for createIntent. */
        fun newIntent(context: Context): Intent = createIntent(context)
    }
}
