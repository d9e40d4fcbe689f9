/*
 * Module named page whose static helpers tell page scripts about host lifecycle, calling
 * QNBridge.page.onPause or onResume on a given WebView with optional arguments.
 */
package com.dravanex.jsbridge.module;

import android.webkit.WebView;

import com.apkfuns.jsbridge.module.JsListenerModule;

public class PageListenerModule extends JsListenerModule{


    public static void onPause(WebView webView, Object...args) {
        // The QNBridge prefix matches the protocol name set in QNJsbridge.
        callJsListener("QNBridge.page.onPause", webView, args);
    }

    public static void onResume(WebView webView, Object...args) {
        callJsListener("QNBridge.page.onResume", webView, args);
    }

    @Override
    public String getModuleName() {
        return "page";
    }
}
