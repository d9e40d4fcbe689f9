/*
 * Shows one web page in a WebView, chosen by the "url_type" extra: the registration terms, an FAQ
 * page, or the Wi-Fi check FAQ. initViews reads the extras and builds a title bar that varies by
 * type, with the WebView filling the rest of the screen. initData then attaches the WebView
 * clients, maps the stored language and loads a URL built from H5Urls.buildFaqUrl plus a "code"
 * parameter. initData uses the lateinit webView that initViews assigns, so initViews must run
 * first. The back key walks the page history before finishing, and a page link containing
 * "center.help" and "/back" also closes the screen.
 */
package com.calnoto.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseActivity
import com.calnoto.foreign.domain.other.data.LanguageUtils
import com.calnoto.foreign.system.view.behaviour.LanguageView
import com.dravanex.calnoto.R
import app.network.AppConfig
import java.util.Locale
import app.ble3.Logger
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView
import prefs.PreferenceStore
import app.web.h5.H5Urls
import app.base.TitleBarFactories

class ErosPrivacyPolicyActivity : BaseActivity() {
    /** The sign-up screen's agreement link opens it too: it works signed out. */
    override val isLoginRequired: Boolean
        get() = false

    /**
     * Read from the "url_type" extra: 2 loads the FAQ, 8 loads wifi_problem_check, and every other
     * value, 0 included, loads registerprivacy.
     */
    private var urlType = 0
    /**
     * Only read when urlType is 2: true opens the how_to_avoid_measure_deviation entry through
     * buildFaqUrl(true), and false loads buildFaqUrl(false) with no code.
     */
    private var look_right_measure = false
    lateinit var webView: WebView

    // Test or production API host, chosen from the configured base URL
    private val apiHost: String by lazy {
        if (AppConfig.baseUrl.contains("sit")) {
            "sit.oversea.example"
        } else {
            "api.oversea.example"
        }
    }

    /**
     * Finishes when the history is empty or the current page is the first entry, and otherwise
     * steps back one page; for example, after one link is followed (size 2, index 1) it goes back,
     * and the next press (index 0) finishes.
     */
    private fun goBackOrFinish() {
        val history = webView.copyBackForwardList()
        if (history.size > 0) {
            if (history.currentIndex == 0) {
                finish()
            } else {
                webView.goBack()
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.visibility = View.GONE
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        // The back key is always consumed here, so the default back handling never runs and the
        // WebView history is used instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish()
            return true
        } else return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        val langCode =
            PreferenceStore.getString(
                "sp_key_language",
                "",
            )
        // Apply the stored language to this activity's resources
        val type: LanguageView.LanguageType = LanguageView.LanguageType.fromCode(langCode)
        val config = resources.configuration
        // Changes the resources object in place, so later string lookups on this activity use the
        // stored locale.
        config.locale = type.locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    override fun initData() {
        if (Logger.debugMode) {
            // setWebContentsDebuggingEnabled exists from API 19 (KITKAT) and is a process-wide
            // switch that affects every WebView in the app.
            if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.KITKAT
            ) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
        webView.setWebChromeClient(SilentChromeClient())
        val schemeSegment = StringBuffer()
        schemeSegment.append(
            AppConfig.APP_ID
                .lowercase(Locale.getDefault()),
        )
        schemeSegment.append("://center.help/back").toString()

        webView.setWebViewClient(
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?,
                ): Boolean {
                    // Any URL containing both substrings closes the screen, and returning true
                    // keeps the WebView from loading it; every other URL falls through to the
                    // default handling.
                    if (url != null && url.contains("center.help") && url.contains("/back")) {
                        finish()
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
            },
        )

        // Holds an empty string when no language has been stored.
        var locale =
            PreferenceStore.getString(
                "sp_key_language",
                "",
            )

        // Map the stored language to the code each page expects
        when (urlType) {
            // For types 2 and 8, "zh_CN" becomes "zh"; the else branch maps zh_CN and zh_TW to
            // themselves, so other types keep the stored value unchanged.
            2 -> {
                locale = if (locale == "zh_CN") "zh" else locale
            }
            8 -> {
                locale = if (locale == "zh_CN") "zh" else locale
            }
            else -> {
                locale = if (locale == "zh_CN") "zh_CN" else if (locale == "zh_TW") "zh_TW" else locale
            }
        }

        val url =
            if (urlType == 2) {
                var faqUrl =
                    if (look_right_measure) {
                        H5Urls.buildFaqUrl(true) + "&code=how_to_avoid_measure_deviation"
                    } else {
                        "" + H5Urls.buildFaqUrl(false)
                    }
                // The language template is empty, so this substitution is skipped
                if ("".isNotEmpty()) {
                    faqUrl = "".replace("{language}", LanguageUtils.initLanguageUrl(locale))
                }
                faqUrl
            } else if (urlType == 8) {
                H5Urls.buildFaqUrl(true) + "&code=wifi_problem_check"
            } else {
                H5Urls.buildFaqUrl(true) + "&code=registerprivacy"
            }
        Logger.logDebug("PrivacyPolicyActivity", "url     $url")
        webView.loadUrl(url)
    }

    override fun initViews() {
        // Obtain parameters when creating the Activity
        urlType = intent.getIntExtra("url_type", 0)
        if (intent.hasExtra("look_right_measure")) {
            look_right_measure = intent.getBooleanExtra("look_right_measure", false)
        }

        verticalLayout {
            // Title bar: type 0 shows the terms title, type 8 uses a zero-size bar,
            // other types show "FAQ" and step back through the web history.
            when (urlType) {
                0 -> {
                    // Type 0 shows the approval title; when backBtnFlag is false, the back button
                    // finishes at once instead of stepping through the history.
                    ankoView(TitleBarFactories.TITLE_BAR, themeColor) {
                        setTitle(context.resources.getString(R.string.RegisterViewController_approval))
                    }.apply {
                        id = R.id.titleBar
                        applyOriginThemeColor(themeColor)
                        layoutParams.height = TITLE_BAR_HEIGHT
                        if (!backBtnFlag) {
                            backBtn.setOnClickListener { finish() }
                        }
                        setTitleBar(this)
                    }.lparams(matchParent, dip(50))
                }
                8 -> {
                    ankoView(TitleBarFactories.TITLE_BAR, themeColor) {
                    }.apply {
                        id = R.id.titleBar
                        applyOriginThemeColor(themeColor)
                        layoutParams.height = TITLE_BAR_HEIGHT
                        if (!backBtnFlag) {
                            backBtn.setOnClickListener { finish() }
                        }
                        setTitleBar(this)
                    }.lparams(dip(0), dip(0))
                }
                else -> {
                    ankoView(TitleBarFactories.TITLE_BAR, themeColor) {
                        // The FAQ types route the title-bar back action through goBackOrFinish,
                        // matching the back key.
                        setTitle("FAQ").setBackClickAction { goBackOrFinish() }
                    }.apply {
                        id = R.id.titleBar
                        applyOriginThemeColor(themeColor)
                        layoutParams.height = TITLE_BAR_HEIGHT
                        if (!backBtnFlag) {
                            backBtn.setOnClickListener { finish() }
                        }
                        setTitleBar(this)
                    }.lparams(matchParent, dip(50))
                }
            }

            frameLayout {
                // This assignment is the only place the lateinit field gets its value, so initData
                // depends on it.
                this@ErosPrivacyPolicyActivity.webView =
                    webView {
                        settings.setSupportZoom(true) // Support zooming
                        settings.javaScriptEnabled = true // Web pages support JS code
                        // Zoom the page out to fit the WebView width
                        settings.loadWithOverviewMode = true
                        settings.javaScriptCanOpenWindowsAutomatically = true
                    }.lparams(matchParent, matchParent)
            }.lparams(matchParent, 0) {
                // Fill the height left below the title bar
                weight = 1f
            }
        }
    }

    /**
     * Returning false from onJsAlert hands every page alert back to WebView's default handling.
     */
    inner class SilentChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String?,
            message: String?,
            result: JsResult?,
        ): Boolean {
            return false
        }
    }

    companion object {
        /**
         * Puts only the type extra; the look_right_measure extra has to be added to the returned
         * Intent by the caller.
         */
        fun createIntent(
            context: Context,
            type: Int,
        ): Intent {
            return Intent(context, ErosPrivacyPolicyActivity::class.java)
                .putExtra("url_type", type)
        }
    }
}
