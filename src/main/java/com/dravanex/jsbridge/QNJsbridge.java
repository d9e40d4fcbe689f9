/*
 * Wires a WebView to the JsBridge library. The constructor builds an EventModule, registers its
 * broadcast receiver and loads it ahead of the caller's modules, then installs the chrome client,
 * the view client and the web settings. Prompt dialogs raised by the page go to the bridge first.
 * When a page finishes loading, the bridge script is injected only for the first page or when the
 * URL before '#' changes, and only then is onPageFinished forwarded. destroy() unregisters the
 * receiver, resets the injection state and destroys the WebView, so the instance cannot load pages
 * afterwards.
 */
package com.dravanex.jsbridge;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apkfuns.jsbridge.JsBridge;
import com.apkfuns.jsbridge.JsBridgeConfig;
import com.apkfuns.jsbridge.module.JsModule;
import com.dravanex.jsbridge.module.EventModule;
import com.dravanex.jsbridge.module.PageListenerModule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QNJsbridge {

    /**
     * Created in the constructor with the WebView's context; its receiver is registered in init
     * and unregistered in destroy.
     */
    private EventModule eventModule;

    /**
     * May be null; every forwarding call checks it before use.
     */
    private ProgressCallback progressCallback;

    /**
     * False until the first onPageFinished injects the script; together with originUrl it decides
     * whether later page finishes inject again.
     */
    private boolean hasInjectJsbridge = false;

    private WebView webView;

    private JsBridge jsBridge;

    /**
     * URL of the page where the script was last injected, compared with each finished URL by
     * needInjectJsbridge.
     */
    private String originUrl = "";

    /**
     * Built as a field initializer but it reads jsBridge only when a prompt fires; init assigns
     * jsBridge before installing this client.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // When the bridge reports it handled the message, returning true stops WebView from
            // showing its own prompt dialog; otherwise default handling runs.
            if(jsBridge.callJsPrompt(message, result)) return true;
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        //加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d("hdr", "进度条:"+newProgress);
            if (progressCallback != null) {
                // newProgress is WebView's 0 to 100 load percentage, passed on unchanged.
                progressCallback.onProgress(newProgress);
            }
        }

        //获取页面的标题，也可以从WebViewClient的onPageFinished拿到
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("onReceivedTitle", title);
            if (progressCallback != null) {
                progressCallback.onTitle(title);
            }
        }
    };

    /**
     * view must be non-null because its context is read at once; callback may be null, and
     * jsModules may be empty, in which case only the EventModule is loaded.
     */
    public QNJsbridge(WebView view, ProgressCallback callback, JsModule... jsModules) {
        this.webView=view;
        this.progressCallback=callback;
        eventModule=new EventModule(view.getContext());
        init(jsModules);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(JsModule... jsModules) {

        // Must be balanced by destroy(), which unregisters the same receiver; the config that
        // follows sets the protocol name QNBridge and PageListenerModule as a default module
        // before loadModule builds the bridge.
        eventModule.registerReceiver();
        //模块注册与js代码注入
        JsBridgeConfig.getSetting()
                .setProtocol("QNBridge")
                .debugMode(true)
                .registerDefaultModule(PageListenerModule.class);
        // Makes the array one longer and shifts the caller's modules up by one so the EventModule
        // sits at index 0; for example, modules m0 and m1 become [eventModule, m0, m1].
        JsModule[] newModule = new JsModule[jsModules.length + 1];
        System.arraycopy(jsModules, 0, newModule, 1, jsModules.length);
        newModule[0] = eventModule;
        jsBridge = JsBridge.loadModule(newModule);

        webView.setWebChromeClient(chromeClient);

        //WEB DEBUG调试
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote content debugging follows the app's debuggable flag, so it is on only in
            // debuggable builds; the method exists from API 19.
            WebView.setWebContentsDebuggingEnabled(
                    (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js脚本
        webSettings.setUseWideViewPort(true);//将图片调整到适合的大小的尺寸
        webSettings.setLoadWithOverviewMode(true);//适应屏幕
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.getUserAgentString();
        //设置Web视图
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injects on the first finish and afterwards only when needInjectJsbridge returns
                // true. For example, after a/p#x, finishing a/p#y skips injection and does not
                // forward onPageFinished, while a/q#y, or any URL without '#' (including a reload
                // of the same one), injects again.
                if (!hasInjectJsbridge || needInjectJsbridge(originUrl, url)){
                    hasInjectJsbridge = true;
                    originUrl = url;
                    jsBridge.injectJs(view);
                    if (progressCallback != null) {
                        progressCallback.onPageFinished();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressCallback != null) {
                    progressCallback.onStartLoad();
                }
            }

            /**
             * 这种方法api<23调用此方法 errorCode ---&gt; ERROR_HOST_LOOKUP(-2)
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and above, the overload taking a WebResourceRequest does the
                // reporting, and its super call can route main-frame errors here, so returning
                // avoids reporting the same error twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                if (progressCallback != null) {
                    progressCallback.onReceivedError(view);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (progressCallback != null) {
                    progressCallback.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // http and https stay in the WebView (false lets it load). Any other scheme,
                // including a null one from an unparsable URL, is handed to an ACTION_VIEW
                // browsable activity, and the WebView does not load it.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    return false;
                }
                intent.setData(uri);
                try {
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("QNJsbridge", "No activity for url: " + url);
                }

                return true; // 返回true以表明我们已经处理这个请求
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // errorCode ---&gt; ERROR_HOST_LOOKUP(-2)
                // hint ---&gt; net::ERR_NAME_NOT_RESOLVED
                //Android M 以上
                if (progressCallback != null && request.isForMainFrame()) {
                    progressCallback.onReceivedError(view);
                }
            }
        });
    }

    /**
     * Setting false makes the next page finish inject and forward whatever its URL; setting true
     * leaves the decision to needInjectJsbridge.
     */
    public void setHasInjectJsbridge(boolean hasInject){
        hasInjectJsbridge = hasInject;
    }

    /**
     * Returns false only when both URLs contain '#' and the text before their first '#' is equal.
     * For example, old p.html#a and new p.html#b both give p.html, so the result is false. Any
     * exception, such as one from a null URL, is printed and true is returned.
     */
    private boolean needInjectJsbridge(String oldUrl, String newUrl){
        boolean result = true;
        try {
            Pattern pattern = Pattern.compile("#");////匹配的模式
            Matcher mOld = pattern.matcher(oldUrl);
            Matcher mNew = pattern.matcher(newUrl);

            // 当URL中都包含#时，先比较#前面的url，若相同，则不需要再注入JS
            if(mOld.find() && mNew.find()){
                String subStringOld = oldUrl.substring(0, mOld.start());
                String subStringNew = newUrl.substring(0, mNew.start());
                result = !subStringOld.equals(subStringNew);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void destroy(){
        // The receiver is unregistered before the WebView is destroyed; resetting the flag and URL
        // makes the next injection check behave as on a first load.
        eventModule.unregisterReceiver();
        originUrl="";
        hasInjectJsbridge=false;
        webView.destroy();
    }
}
