/*
 * Displays the pass or fail outcome of a BLE detection run. The outcome comes from a boolean extra
 * that createIntent writes and initViews reads. initViews binds and styles the views, then
 * branches into one of two state methods, and each sets the message, the image and the button
 * actions. The title-bar back button, system back, confirm on success and a successful error
 * report all start ErosBleDetectionDescActivity with FLAG_ACTIVITY_CLEAR_TOP. On failure the user
 * can retry through ErosBleDetectionActivity or report through QiniuUploader, with a lazily built
 * progress dialog shown until the upload callback runs.
 */
package com.calnoto.foreign.system.view.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import qiniuupload.QiniuUploader
import app.ui.view.styleSolidButton
import com.dravanex.calnoto.R
import drawable.ShapeDrawableFactory
import app.ble3.Logger
import toast.ToastUtils
import views.ViewUtils

class ErosBleDetectionResultActivity : BaseActivity() {

    lateinit var mReDetectionBtn: Button
    lateinit var mReportDetectionBtn: Button
    lateinit var mBleDetectionStateIv: ImageView
    lateinit var mBleDetectionStateTv: TextView

    override fun initViews()  {
        val titleBar = getTitleBar()
        titleBar?.apply {
            ViewUtils.setImageResource(backBtn, R.drawable.icon_back_x)
            backBtn.setOnClickListener {
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing description screen in the task
                // and removes the activities above it, including this one, instead of stacking a
                // new copy.
                startIntent(ErosBleDetectionDescActivity.createIntent(context)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }
        }

        mReDetectionBtn = findViewById(R.id.re_detection_btn)
        mReportDetectionBtn = findViewById(R.id.report_detection_btn)
        mBleDetectionStateIv = findViewById(R.id.ble_detection_state_iv)
        mBleDetectionStateTv = findViewById(R.id.ble_detection_state_tv)

        styleSolidButton(
            mReDetectionBtn,
            -1,
            R.color.color_gray_333333,
            16f,
            R.color.color_gray_333333,
            80
        )

        mReportDetectionBtn.background = ShapeDrawableFactory.create(themeColor)

        // A missing extra reads as false, so an intent not built by createIntent shows the failure
        // state.
        if (intent.getBooleanExtra(FLAG_SUCCESS, false)) {
            showSuccessState()
        } else {
            showFailureState()
        }
    }

    private fun showSuccessState() {
        mBleDetectionStateTv.text = getString(R.string.ble_detection_success)
        mBleDetectionStateIv.background = resources.getDrawable(R.drawable.ble_detection_success)
        // On success only the report button stays, with new text, and it leaves the screen instead
        // of uploading.
        mReDetectionBtn.visibility = View.GONE
        mReportDetectionBtn.apply {
            text = getString(R.string.sure)
            setOnClickListener {
                startIntent(ErosBleDetectionDescActivity.createIntent(context)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }
        }
    }

    private fun showFailureState() {
        mBleDetectionStateTv.text = getString(R.string.ble_detection_failure)
        mBleDetectionStateIv.background = resources.getDrawable(R.drawable.ble_detection_failure)
        mReDetectionBtn.apply {
            visibility = View.VISIBLE
            text = getString(R.string.DetectionViewController_reMeasurement)
            setOnClickListener {
                // The retry starts a new detection screen with no flags and does not call finish,
                // so this result screen stays below it in the back stack.
                startIntent(ErosBleDetectionActivity.createIntent(context))
            }
        }
        mReportDetectionBtn.apply {
            text = getString(R.string.report_error_detection)
            setOnClickListener {
                progressDialog.show()
                QiniuUploader.upload { _, respInfo, _ ->
                    runOnUiThread {
                        progressDialog.dismiss()
                        // A null respInfo is handled like a non-OK response: a failure toast, and
                        // the screen stays open so the report can be tapped again.
                        if (respInfo != null) {
                            if (respInfo.isOK) {
                                ToastUtils.show(context, R.string.upload_success)
                                startIntent(ErosBleDetectionDescActivity
                                    .createIntent(context)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                                // The local file is deleted only after a successful upload, so
                                // after a failure the same report can be sent again.
                                QiniuUploader.deleteLocalFile()
                            } else {
                                ToastUtils.show(context, R.string.upload_failure)
                            }
                        } else {
                            ToastUtils.show(context, R.string.upload_failure)
                        }
                    }
                }
            }
        }
    }

    /**
     * Without a call to super, system back does not simply pop this screen and routes to the
     * description screen like the title-bar back button.
     */
    override fun onBackPressed() {
        startIntent(ErosBleDetectionDescActivity.createIntent(context)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun getLayoutId(): Int = R.layout.activity_ble_detection_result

    /**
     * The dialog is built on first access, the first report tap, and is cancelable, so the user
     * can dismiss it before the upload callback does.
     */
    val progressDialog: Dialog by lazy {
        Dialog(context, R.style.progress_dialog).apply {
            setContentView(R.layout.progress_dialog)
            setCancelable(true)
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            findViewById<TextView>(R.id.id_tv_loadingmsg).text =
                this@ErosBleDetectionResultActivity.context.getString(R.string.HistoryViewController_loading)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logging is switched off when this screen is destroyed, and flush is then called.
        Logger.setEnabled(false)
        Logger.flush()
    }

    companion object ActivityStarter {
        /**
         * The key is shared by createIntent and initViews, and initViews reads it with a default
         * of false.
         */
        private const val FLAG_SUCCESS = "flag_success"
        fun createIntent(context: Context, isSuccess: Boolean): Intent {
            return Intent(context, ErosBleDetectionResultActivity::class.java)
                .putExtra(FLAG_SUCCESS, isSuccess)
        }
    }
}
