/*
 * Shows either the terms of use or the privacy policy in a WebView taken from
 * single_webview_activity. initViews finds the WebView, and initData reads the type from the
 * intent. The Health Connect permissions-rationale action forces type 1, the privacy page.
 * initData then reads the lazy url, applies the settings and title, attaches the clients and loads
 * the page. An SSL error opens a dialog whose SslDecisionListener cancels the load on either
 * button, and choosing cancel also closes the screen.
 */
package com.calnoto.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseActivity2
import com.calnoto.foreign.base.BaseApplication
import com.dravanex.calnoto.R
import app.dialog.TextDialog
import app.ble3.Logger
import app.web.h5.H5Urls

class ErosSingleWebViewActivity : BaseActivity2() {
    private var webView: WebView? = null

    /**
     * 0 selects the terms of use; any other value, including the -1 default, selects the privacy
     * policy.
     */
    var urlType: Int = -1
        private set

    /**
     * Evaluated once, on first read, so it must not be read before initData sets urlType; read any
     * earlier, it would fix the privacy URL because urlType is still -1.
     */
    val url: String by lazy {
        if (urlType == 0) {
            // Terms of use
            H5Urls.buildFaqUrl(true) + "&code=agreement"
        } else {
            // Privacy policy
            H5Urls.buildFaqUrl(true) + "&code=privacy"
        }
    }

    private fun configureWebSettings() {
        // The !! requires initViews to have found R.id.webview; if the layout lacks that id, this
        // call throws.
        webView!!.settings.apply {
            javaScriptEnabled = true // Enable JavaScript
            // Zoom the page out to fit the WebView width
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true) // Support zooming
            builtInZoomControls = true // Enable zoom controls
            setDisplayZoomControls(false) // Hide zoom controls
            // Cache mode
            setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
            allowFileAccess = true // Support file access
            javaScriptCanOpenWindowsAutomatically = true // Support JavaScript windows
            loadsImagesAutomatically = true // Load images
            defaultTextEncodingName = "utf-8"
        }
        // The title is set here because urlType is only known once initData has read the intent.
        if (urlType == 0) {
            titleBar?.setTitle(resources.getString(R.string.terms_of_use))
        } else {
            titleBar?.setTitle(resources.getString(R.string.privacy_policy))
        }
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        titleBar?.applyOriginThemeColor(themeColor)
        titleBar?.setBackClickAction { finish() }
    }

    override fun initViews() {
        webView = findViewById(R.id.webview)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after the activity teardown; the null-safe call covers
        // initViews never having run.
        webView?.destroy()
    }

    override fun initData() {
        super.initData()
        intent?.let {
            urlType =
                if (intent.action == "androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE") {
                    1
                } else {
                    it.getIntExtra("url_type", -1)
                }
        }
        val webview_new: String =
            url
        if (Logger.debugMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
        configureWebSettings()
        webView?.setWebChromeClient(SilentChromeClient())

        // Add a custom WebViewClient to handle SSL errors
        webView?.webViewClient =
            object : WebViewClient() {
                // The handler is never told to proceed, and each call shows a new dialog with
                // cancel and continue buttons.
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler,
                    error: SslError?,
                ) {
                    // Tell the user the certificate failed; the page is not loaded past it
                    TextDialog
                        .Builder()
                        .apply {
                            setText(getString(R.string.ssl_certificate_fail))
                                .setTextColor((application as BaseApplication).themeColor)
                                .setListener(
                                    SslDecisionListener(handler, this@ErosSingleWebViewActivity),
                                )
                        }.setButtons(getString(R.string.cancel), getString(R.string.android_continue))
                        .attach(this@ErosSingleWebViewActivity)
                        .build()
                        .show()
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?,
                ): Boolean {
                    // Only an empty URL closes the screen; null and other URLs fall through to the
                    // default handling.
                    if (url != null) {
                        if (url.isEmpty()) {
                            finish()
                            return true
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
        Logger.logDebug("SingleWebViewActivity", "路径是:  $webview_new")
        webView?.loadUrl(webview_new)
    }

    inner class SilentChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String?,
            message: String?,
            result: JsResult?,
        ): Boolean = false
    }

    companion object {
        fun createIntent(
            context: Context,
            type: Int,
        ): Intent =
            Intent(context, ErosSingleWebViewActivity::class.java)
                .putExtra("url_type", type)
    }

    /**
     * The layout must contain a view with id webview for initViews to find it.
     */
    override fun getLayoutId(): Int = R.layout.single_webview_activity
}
