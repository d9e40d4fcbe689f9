/*
 * Shows the Bluetooth-check instructions and starts the check once permissions and the adapter
 * allow it. A button click runs checkPermissionAndProceed. If permissions are already held, it
 * goes straight to openDetection. Otherwise it requests them through an rx Observable. A grant
 * leads to openDetection. A denial opens the location help page, but only when location services
 * are off. openDetection either reports that Bluetooth is unavailable or names a log file and
 * launches ErosBleDetectionActivity, which turns file logging on.
 */
package com.calnoto.foreign.system.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import app.base.BaseActivity
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.view.view.ErosPairExceptionActivity
import com.dravanex.calnoto.R
import app.network.AppConfig
import drawable.ShapeDrawableFactory
import app.file.FileUtils
import org.jetbrains.anko.textColor
import app.permission.PermissionChecks
import app.user2.UserSession
import app.ble3.BleAdapterUtil
import util.FileLogger

import java.util.Date

class ErosBleDetectionDescActivity : BaseActivity() {

    /**
     * Bound in initViews.
     */
    lateinit var mDetectionDescLl: LinearLayout
    lateinit var mDetectionDetailLl: LinearLayout
    lateinit var mDetectionBtn: Button

    override fun getLayoutId(): Int = R.layout.activity_ble_detection_tips

    override fun initViews() {
        getTitleBar()?.apply {
            titleTv.text = getString(R.string.ble_detection)
            titleTv.textColor = -16777216
        }

        mDetectionDescLl = findViewById(R.id.ble_detection_desc_ll)
        mDetectionDetailLl = findViewById(R.id.ble_detection_detail_ll)
        mDetectionBtn = findViewById(R.id.detection_btn)
        // The button background is built from the theme color.
        mDetectionBtn.background = ShapeDrawableFactory.createBackground(getThemeColor())
        intent.getIntExtra(EXTRA_BLE_DETECTION_INDEX, 0)
        showDescription()
    }


    /**
     * Only the description layout is shown; the detail layout stays hidden.
     */
    private fun showDescription() {
        mDetectionDescLl.visibility = View.VISIBLE
        mDetectionDetailLl.visibility = View.GONE
        mDetectionBtn.setOnClickListener { view: View -> onDetectionClicked(this, view) }
    }

    private fun onDetectionClicked(
        activity: ErosBleDetectionDescActivity,
        ignoredView: View?
    ) {
        activity.checkPermissionAndProceed()
    }

    private fun checkPermissionAndProceed() {
        if (PermissionChecks.hasBluetoothPermissions(this)) {
            openDetection()
        } else {
            val activity = this
            PermissionChecks.requestBluetoothPermissions(this)
                .subscribe(
                    { isGranted ->
                        onPermissionResult(
                            activity,
                            isGranted
                        )
                    },
                    { error -> onPermissionError(activity, error) })
        }
    }

    private fun openDetection() {
        // When Bluetooth is unavailable, the exception page opens with a fade-in, and no log path
        // is set.
        if (!PermissionChecks.isBluetoothAvailable(context)) {
            startActivity2(ErosPairExceptionActivity.createIntent(context, true))
            overridePendingTransition(R.anim.alpha_in, R.anim.anim_default_none)
        } else {
            // Throws if there is no current user. An empty account falls back to the user's
            // default name in the file name.
            val localUser = UserSession.currentUser!!
            var code = localUser.account
            if (TextUtils.isEmpty(code)) {
                code = UserSession.currentUser!!.defaultName
            }
            // The name has the form blecheck-APP_NAME-code-model-timestamp.txt. The timestamp
            // makes each run write a new file.
            val fileNamePrefix =
                "blecheck-${AppConfig.APP_NAME}-$code-" + Build.MODEL + "-" + DateUtils.formatWithPattern(
                    Date(),
                    DateUtils.dateTimePattern
                ) + ".txt"
            // The name is appended directly to the files directory path with no separator, so that
            // path must end in one for the file to land inside the directory.
            FileLogger.setLogFilePath(FileUtils.getFilesDirPath(BaseApplication.getAppContext()) + fileNamePrefix)
            startActivity2(ErosBleDetectionActivity.createIntent(context))
        }
    }

    companion object DescLauncher {

        /**
         * The index defaults to 0 and travels under EXTRA_BLE_DETECTION_INDEX.
         */
        fun createIntent(context: Context, index: Int = 0): Intent =
            Intent(context, ErosBleDetectionDescActivity::class.java).putExtra(EXTRA_BLE_DETECTION_INDEX, index)

        private const val EXTRA_BLE_DETECTION_INDEX: String = "ble_detection_index"

        /** This launcher, as the settings list reaches it. */
        val launcher: DescLauncher get() = this
    }

    /**
     * If permission is denied while location services are on, nothing happens and the user stays
     * on this page.
     */
    private fun onPermissionResult(activity: ErosBleDetectionDescActivity, granted: Boolean) {
        if (granted) {
            activity.openDetection()
        } else {
            //未开启位置服务
            if (!BleAdapterUtil.isLocationEnabled(activity.baseContext)) {
                activity.startActivity2(
                    ErosAccessLocationDescActivity.createIntent(
                        activity.getContext()
                    )
                )
            }
        }
    }

    /**
     * Errors are only logged to the file logger; the user stays on this page.
     */
    private fun onPermissionError(activity: ErosBleDetectionDescActivity, error: Throwable) {
        FileLogger.log(activity.javaClass.getSimpleName(), error.message)
    }
}
