/*
 * Binds one row of the wristband settings list. The row's title resource decides which of the
 * state text, arrow and switch are visible, and the alarm and firmware-upgrade rows get their own
 * state text. For the upgrade row, the device observable feeds checkFirmwareUpdate, and
 * onVersionLoaded marks a newer firmware in the text and tells the presenter. Both requests sit in
 * one CompositeSubscription that each bind clears, so a recycled holder drops the replies for its
 * previous row.
 */
package bracelet

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ble.BleCase
import app.camera.AlarmStorage
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton
import com.calnoto.foreign.user.model.UserModel
import com.calnoto.foreign.wrist.bean.AlarmClockBean
import com.calnoto.foreign.wrist.bean.WristVersionBean
import com.dravanex.calnoto.R
import app.ble3.Logger
import app.wrist.model.BodyItem
import app.wrist.model.WristBandInfoModel
import prefs.PreferenceHelper
import app.presenter.BraceletSettingPresenter
import app.wrist.repository.WristBandInfoRepository
import app.user2.UserSession
import wrist.WristDataService
import rx.subscriptions.CompositeSubscription

class BraceletSettingViewHolder(
    private val context: Context,
    itemView: View,
    private val presenter: BraceletSettingPresenter,
    private val themeColor: Int
) : RecyclerView.ViewHolder(itemView) {

    private var  root: RelativeLayout = itemView.findViewById(R.id.root)
    private var  itemIcon: ImageView = itemView.findViewById(R.id.item_icon_iv)
    private var  itemDesc: TextView = itemView.findViewById(R.id.item_desc_tv)
    private var  itemState: TextView = itemView.findViewById(R.id.item_state_tv)
    private var  arrow: ImageView = itemView.findViewById(R.id.item_arrow_iv)
    private var switchButton: SwitchButton = itemView.findViewById(R.id.liftIdentificationBtn)

    /**
     * Built on first use, so only an upgrade row with stored band info and a connected band
     * creates the service or the device observable.
     */
    private val apiLazy = lazy { WristDataService() }

    private val deviceLazy = lazy { BleCase().observeDevice() }

    private val deviceObservable get() = deviceLazy.value

    private val wristApi get() = apiLazy.value

    /**
     * The device and version requests of the current bind, cleared when the holder binds again.
     */
    private val subscriptions = CompositeSubscription()

    fun getPresenter(): BraceletSettingPresenter {
        return presenter
    }

    fun bind(data: BodyItem) {
        // Unsubscribes the requests started for the row this holder showed before. Without this, a
        // late firmware reply could overwrite the state text of the new row.
        subscriptions.clear()
        arrow.setImageResource(R.drawable.system_item_arrow)
        switchButton.visibility = View.GONE
        // Preloaded from the stored preference, defaulting to on. For the wrist-recognition row it
        // is overwritten below from the presenter.
        switchButton.setChecked(PreferenceHelper.getInstance().getBoolean("key_wrist_recognition", true))
        switchButton.setThemeColor(themeColor)
        when (data.titleRes) {
            R.string.wristbandSetEquipmentUpgrade -> {
                switchButton.visibility = View.GONE
                itemState.visibility = View.VISIBLE
            }
            R.string.wristbandSetMore,
            R.string.wristbandSetTakePictures-> {
                itemState.visibility = View.GONE
                arrow.visibility = View.VISIBLE
                switchButton.visibility = View.GONE
            }
            R.string.wristbandSetWristIsAlwaysBright/* 抬腕识别 */-> {
                //左右切换按钮
                arrow.visibility = View.GONE
                switchButton.visibility = View.VISIBLE
                itemState.visibility = View.GONE
            }
            else -> {
                itemState.visibility = View.VISIBLE
                arrow.visibility = View.VISIBLE
                switchButton.visibility = View.GONE
            }
        }
        itemIcon.setImageResource(data.iconRes)
        itemDesc.text = context.resources.getString(data.titleRes)

        // Counts only alarms whose status is on. For example, three stored alarms with two on show
        // the multiple text, and none on shows unopened.
        if (data.titleRes == R.string.wristbandSetSmartAlarmReminders) {
            val actualList = ArrayList<AlarmClockBean>()
            AlarmStorage.loadAlarms(context, actualList)
            val showList: MutableList<AlarmClockBean> = ArrayList<AlarmClockBean>()
            for (alarmClockBean in actualList) {
                if (alarmClockBean.status) {
                    showList.add(alarmClockBean)
                }
            }

            when (showList.size) {
                0 -> itemState.text = context.getString(R.string.unopened)
                1 -> itemState.text = context.getString(R.string.open)
                else -> itemState.text = context.getString(R.string.multiple)
            }
        } else {
            itemState.text = data.stateText
        }
        if (data.titleRes == R.string.wristbandSetEquipmentUpgrade) {
            // Requires a logged-in user, since the !! throws if there is none.
            val user: UserModel = UserSession.getCurrentUser()!!
            val wristBandInfoModel: WristBandInfoModel? = WristBandInfoRepository.findByUserId(user.userId)
            // A version check starts only with stored band info and a live connection. Otherwise
            // the state text is blanked so a recycled row shows nothing left over.
            if (wristBandInfoModel != null && presenter.isConnected()) {
                itemState.text = context.getString(R.string.firmwareVersion) + ": " + wristBandInfoModel.version
                val version = wristBandInfoModel.version.toString()
                // Each device emission starts a further version request, added to the same
                // composite so the next bind cancels it too.
                subscriptions.add(deviceObservable.subscribe({ checkFirmwareUpdate(version, this, it)  }, {showRenderError(it)}))
            } else {
                itemState.text = ""
            }
        }

        // Replaced on every bind, so a click always reports the title of the row now shown.
        root.setOnClickListener {
            presenter.onItemClick(data.titleRes)
        }
        if (data.titleRes == R.string.wristbandSetWristIsAlwaysBright) {
            if (switchButton != null) {
                switchButton.setChecked(presenter.isRecognitionEnabled())
            }
            if (switchButton != null) {
                // Toggling only asks the presenter to show or hide loading with the new state. The
                // target callback does nothing.
                switchButton.setChangeListener(object : SwitchButton.SwitchListener {
                    override fun onCheckChanged(isCheck: Boolean) {
                        presenter.setLoadingVisible(isCheck)
                    }

                    override fun onTargetCheckChanged(target: Int, isCheck: Boolean) {}
                })
            }
        }
    }

    /**
     * Falls back to model 0001 when no device is emitted, and to version code 1 when the stored
     * version is empty. For example, a stored version "23" is sent as 23.
     */
    private fun checkFirmwareUpdate(version: String, holder: BraceletSettingViewHolder, device: TorraVelDeviceModel?) {

            val model = if (device == null) {
                 "0001"
              }  else {
                 device.internalModel
              }
        val versionCode =  if (TextUtils.isEmpty(version)) 1 else version.toInt()
        subscriptions.add(wristApi.getWristVersion(
            "Yolanda",
            model,
            versionCode
        ).subscribe({ onVersionLoaded(versionCode, holder, it) }, { throwable ->
            logError(throwable)
        }))
    }

    /**
     * Marks a new version only when the upgrade entry exists and its code is strictly greater. For
     * example, 24 against 23 shows the new-version text, while an equal code keeps the firmware
     * text.
     */
    private fun onVersionLoaded (versionCode: Int, wristHolder: BraceletSettingViewHolder, wristVersionBean: WristVersionBean) {
        Logger.logDebug(TAG, wristVersionBean)
        if (wristVersionBean.wristbandUpgrade != null && wristVersionBean.wristbandUpgrade.versionCode > versionCode.toLong()) {
            wristHolder.itemState.text = wristHolder.context.getString(R.string.wrist_new_version)
            wristHolder.presenter.setVersionLoaded(true)
        }
    }

    /**
     * Version request failures are only logged at debug level, so the row keeps its firmware text.
     */
    private fun logError (throwable: Throwable) {
        Logger.logDebug(TAG, "error: $throwable")
    }

    /**
     * Device stream failures are logged as errors, and the row keeps the firmware text set in
     * bind.
     */
    private fun showRenderError (throwable: Throwable) {
        Logger.logError(TAG, "renderView出错:" + throwable.message)
    }

    companion object {
        private const val TAG = "BraceletSettingBodyHolder"
    }
}
