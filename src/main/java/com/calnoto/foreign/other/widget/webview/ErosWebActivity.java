/*
 * Shows one web page in a WebView, with back navigation that walks the page history before it
 * closes the screen. createIntent stores the URL that initWebView later reads and loads, and
 * initViews binds the WebView that the other methods use. The hardware back key and the title
 * bar's back action both go through goBackOrFinish. A page that navigates to a fixed app-scheme
 * URL also closes the screen. An SSL certificate error holds the load and asks the user through a
 * dialog, and the WebView's timers follow the activity's pause and resume.
 */
package com.calnoto.foreign.other.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;
import app.dialog.TextDialog;
import app.ble3.Logger;

import com.calnoto.foreign.base.BaseApplication;
import com.calnoto.foreign.titlebar.TitleBar;

public class ErosWebActivity extends BaseActivity {

    /**
     * Bound in initViews; the lifecycle, navigation and setup methods all dereference it, so it
     * must be set before any of them run.
     */
    WebView webView;

    /**
     * Builds the launch intent; the URL stored under key_web_url is the one initWebView reads and
     * loads, so that key must match the one read there.
     */
    public static Intent createIntent(Context context, String url, boolean showTitle) {
        Intent intent = new Intent(context, ErosWebActivity.class);
        intent.putExtra("KEY_SHOW_TITLE", showTitle)
                .putExtra("key_web_url", url);
        return intent;
    }

    @Override
    public void initViews() {
        this.webView = (WebView) findViewById(com.dravanex.calnoto.R.id.webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the system never finishes the activity
        // directly; goBackOrFinish chooses between going back in history and closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one, which is why onResume resumes them again.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    /**
     * Closes the screen when there is no history or the current entry is the first one, index 0;
     * otherwise it steps back one page. For example, after opening a page and following one link
     * the index is 1, so the first back returns to the start page and the second back closes.
     */
    private void goBackOrFinish() {
        WebBackForwardList copyBackForwardList = this.webView.copyBackForwardList();
        if (copyBackForwardList == null || copyBackForwardList.getSize() <= 0) {
            finish();
        } else if (copyBackForwardList.getCurrentIndex() == 0) {
            finish();
        } else {
            this.webView.goBack();
        }
    }

    @Override
    protected void setupTitleBar() {
        TitleBar titleBar = getTitleBar();
        if (titleBar == null) {
            return;
        }
        // The theme color is applied only while the bar is shown, but the back action is set
        // either way, so the bar's back button behaves like the hardware back key.
        if (titleBar.getVisibility() == View.VISIBLE) {
            titleBar.applyOriginThemeColor(getThemeColor());
        }
        titleBar.setBackRunnable(this::goBackOrFinish);
    }

    @Override
    protected void initWebView() {
        TitleBar myTitleBar = findViewById(com.dravanex.calnoto.R.id.titleBar);
        myTitleBar.setCaption(getString(com.dravanex.calnoto.R.string.mine_faq), 0);
        // Reads the URL placed by createIntent; webView must already be bound by initViews,
        // because it is used right below.
        String webViewUrl = getIntent().getStringExtra("key_web_url");
        WebSettings settings = webView.getSettings();
        settings.setSaveFormData(false);
        settings.setSupportZoom(true);
        // Uses cached resources when they exist, even if they are stale, and goes to the network
        // only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer
                .append(getString(com.dravanex.calnoto.R.string.app_name).toLowerCase())
                .append("://center.help/back");
        String backUrl = stringBuffer.toString();
        // Alerts go to WebChromeAlertClient, which only logs them.
        webView.setWebChromeClient(new WebChromeAlertClient());
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                    }

                    @Override
                    public void onPageFinished(WebView webView, String str) {
                        webView.setLayerType(2, null);
                        super.onPageFinished(webView, str);
                    }

                    /**
                     * 证书校验失败时不加载页面；取消还会关闭页面
                     */
                    @Override
                    public void onReceivedSslError(WebView webView,
                                                   final SslErrorHandler sslErrorHandler,
                                                   SslError sslError) {

                        // The dialog text uses the application's theme color, and the SSL handler
                        // is answered only from the listener callbacks, so the load stays on hold
                        // until the user picks a button.
                        TextDialog.Builder dialogBuilder = new TextDialog.Builder();
                        dialogBuilder.setText(getString(com.dravanex.calnoto.R.string.ssl_certificate_fail))
                                .setTextColor(((BaseApplication) getApplication()).getThemeColor())
                                .setListener(new TextDialog.Listener() {
                                    @Override
                                    public void onCancel() {
                                        sslErrorHandler.cancel();
                                        ErosWebActivity.this.finish();
                                    }

                                    @Override
                                    public void onConfirm() {
                                        sslErrorHandler.cancel();
                                    }
                                });
                        dialogBuilder.setButtonTexts(getString(com.dravanex.calnoto.R.string.cancel),
                                getString(com.dravanex.calnoto.R.string.android_continue))
                                .setContext(ErosWebActivity.this)
                                .build().show();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                        // A null URL, or any URL other than the close URL compared
                        // case-insensitively, gets the default handling. A match finishes the
                        // activity and returns true, so the WebView never tries to load the custom
                        // scheme.
                        if (str == null || !str.equalsIgnoreCase(backUrl)) {
                            return super.shouldOverrideUrlLoading(webView, str);
                        }
                        ErosWebActivity.this.finish();
                        return true;
                    }
                }
        );
        // Loading starts only after both clients are installed, so the first page's events already
        // reach them.
        webView.loadUrl(webViewUrl);
    }

    @Override
    protected int getLayoutId() {
        return com.dravanex.calnoto.R.layout.web_view_activity;
    }

    /**
     * Chrome client whose only change is logging JavaScript alerts.
     */
    class WebChromeAlertClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(
                WebView webView,
                String str,
                String str2,
                JsResult jsResult
        ) {
            Logger.logDebug("hk", "url:" + str);
            // Returning false leaves the alert to the WebView's default handling.
            return false;
        }
    }
}
