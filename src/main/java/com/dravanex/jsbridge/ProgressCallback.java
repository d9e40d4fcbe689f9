/*
 * Receives the page-loading events that QNJsbridge forwards from its WebView clients: progress,
 * start, finish, title, main-frame load errors and SSL errors.
 */
package com.dravanex.jsbridge;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface ProgressCallback {
    void onProgress(int progress);
    void onStartLoad();
    void onPageFinished();
    void onTitle(String title);
    void onReceivedError(WebView view);
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
