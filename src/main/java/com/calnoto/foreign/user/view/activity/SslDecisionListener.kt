package com.calnoto.foreign.user.view.activity

import android.webkit.SslErrorHandler
import app.dialog.TextDialog

class SslDecisionListener(
    private val handler: SslErrorHandler,
    private val activity: ErosSingleWebViewActivity,
) : TextDialog.Listener {
    override fun onConfirm() {
        // An untrusted certificate is never passed, even on continue.
        handler.cancel()
    }

    override fun onCancel() {
        handler.cancel()
        // When user chooses not to continue, also close the WebView Activity
        activity.finish()
    }
}
