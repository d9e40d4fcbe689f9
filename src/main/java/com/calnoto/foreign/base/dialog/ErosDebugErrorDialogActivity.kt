/*
 * Shows a debug error in a system AlertDialog hosted by an otherwise bare activity. createIntent
 * packs an error code, message and URL into extras, and initViews joins them into one text. The
 * dialog's buttons either just dismiss it or copy that text to the clipboard first, and closing
 * the dialog in any way also finishes the activity.
 */
package com.calnoto.foreign.base.dialog

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import app.base.BaseActivity2
import com.dravanex.calnoto.R

class ErosDebugErrorDialogActivity : BaseActivity2() {
    override fun getLayoutId(): Int {
        return R.layout.activity_debug_error
    }

    override fun initViews() {
        // A missing code extra reads as 0, and missing string extras read as null.
        val errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0)
        val errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG)
        val errorUrl = intent.getStringExtra(EXTRA_ERROR_URL)
        // String templates turn null into the text "null". For URL "u", code 404 and message "m",
        // the result is "u", a line break, then "404 : m".
        val tipMessage = "$errorUrl" + "\n" + "$errorCode" + " : " + "$errorMsg"
        val builder = AlertDialog.Builder(this)
        builder.setMessage(tipMessage).setCancelable(true)
            .setPositiveButton("确定") { dialog, which -> dismissDialog(dialog, which) }
            .setNegativeButton("复制") { dialog, which -> copyMessageToClipboard(this, tipMessage, dialog, which) }
        val errorDialog = builder.create()
        errorDialog.setCancelable(true)
        // Both buttons dismiss, and a cancel also dismisses, so this listener is where the
        // activity finishes in every case.
        errorDialog.setOnDismissListener { onErrorDialogDismissed(this, it) }
        errorDialog.show()
    }

    companion object {
        private const val EXTRA_ERROR_CODE = "extra_error_code"
        private const val EXTRA_ERROR_MSG = "extra_error_msg"
        private const val EXTRA_ERROR_URL = "extra_error_url"

        // URL of the most recently requested error dialog
        var lastErrorUrl: String = ""

        fun createIntent(
            context: Context,
            errorCode: Int,
            errorMsg: String,
            errorUrl: String,
        ): Intent {
            // The shared companion field is overwritten on every call, even if the returned intent
            // is never started.
            lastErrorUrl = errorUrl
            return Intent(context, ErosDebugErrorDialogActivity::class.java)
                .putExtra(EXTRA_ERROR_CODE, errorCode)
                .putExtra(EXTRA_ERROR_MSG, errorMsg)
                .putExtra(EXTRA_ERROR_URL, errorUrl)
        }

        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun copyMessageToClipboard(
            activity: ErosDebugErrorDialogActivity,
            tipMessage: String,
            dialog: DialogInterface,
            which: Int,
        ) {
            // Copies the same combined text the dialog shows, under a fixed label; the dismiss
            // that follows then finishes the activity.
            val clipboard = activity.applicationContext.getSystemService(
                Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", tipMessage)
            clipboard.setPrimaryClip(clip)
            dialog.dismiss()
        }

        private fun onErrorDialogDismissed(activity: ErosDebugErrorDialogActivity,
                                           dialog: DialogInterface) {
            activity.finish()
        }
    }

}
