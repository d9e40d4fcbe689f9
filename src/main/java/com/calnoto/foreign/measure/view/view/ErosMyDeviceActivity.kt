/*
 * Shows the user's devices in a swipeable list, lets a row be deleted after confirmation, and
 * marks the selected device with a check. initViews wires the title bar, the RecyclerView, the
 * adapter and swipeHelper, and initData then asks the presenter to load devices. The MyDeviceView
 * callbacks (showDeviceList, onDeviceSelected, onDeleteSuccess) update modelList and
 * selectedDevice, then refresh the adapter and the empty tip. Deleting takes two calls that share
 * deleteIndex: onSlideMenuClick stores the row position read from the row tag, and onDeleteSuccess
 * later removes that same position. DeviceViewHolder builds each row in code and reads the
 * activity's selectedDevice, deviceState and swipeHelper.
 */
package com.calnoto.foreign.measure.view.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import config.FeatureFlags
import click.relay.ClickRelayB as ClickRelay
import app.ble3.Logger
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.other.widget.itemview.SwipeItemHelper
import com.calnoto.foreign.other.widget.itemview.SwipeItemView
import com.dravanex.calnoto.R
import f7.isEmptyString
import app.ui.view.setTextSizeAndColor
import viewdsl.DimensionUtils
import viewdsl.UiComponents
import viewdsl.ViewBuilders
import viewdsl.ViewUtils
import app.user2.UserSession
import app.view.LayoutInternals
import ui.dialog.TextDialog
import decoration.DecorationFactory
import app.measure.ble.MyDevicePresenter
import app.measure.ble.MyDeviceView
import connection.ConnectionChecker
import app.devicesync2.MeasuredDataRepository
import app.util.generateViewId
import app.list.ItemHolder
import app.list.SimpleSectionAdapter
import app.base3.BasePresenterActivity

class ErosMyDeviceActivity : BasePresenterActivity<MyDevicePresenter, MyDeviceView>(), MyDeviceView,
    SwipeItemHelper.SwipeListener {
    /**
     * The device whose row shows the check mark. Null hides the check mark on every row.
     */
    private var selectedDevice: TorraVelDeviceModel? = null

    /**
     * Returns the instance created when the activity was constructed, so the presenter exists
     * before initViews or initData runs.
     */
    override fun getPresenter(): MyDevicePresenter {
        return presenter
    }


    override fun initViews() {
        setContentView(R.layout.activity_my_device)
        titleBar = findViewById(R.id.titleBar)
        titleBar.apply {
            ViewUtils.setBackgroundColor(this, getAppValue())
            setContentColor(-1)
            setTitle(getString(R.string.SystemViewController_mydevice), -1)
            ViewUtils.setBackgroundResource(backBtn, R.drawable.btn_back)
            backBtn.setOnClickListener(ClickRelay { finish() })
            setRightIcon(R.drawable.measure_add_device)
            // The right icon opens the bind-device screen without finishing this one.
            setOnRightClick {
                startActivity(
                    ErosBindDeviceActivity.createIntent(context)
                )
            }
        }

        // deviceRv and noDeviceTipLl are lateinit, so initViews must run before any callback that
        // calls setEmptyViewVisible.
        deviceRv = findViewById(R.id.device_rv)
        ViewUtils.setBackgroundColor(deviceRv, 0)
        deviceRv.setLayoutManager(LinearLayoutManager(deviceRv.context))
        deviceRv.addItemDecoration(
            DecorationFactory.Builder()
                .setColor(deviceRv.context.resources.getColor(R.color.color_e3e8ec))
                .setIncludeLast(true).build()
        )
        // This first access creates the lazy adapter.
        deviceRv.adapter = adapter
        // The same swipeHelper also gets each row's slide events (set in inflateView), so one
        // helper both sees the list's touches and tracks which row is open.
        deviceRv.addOnItemTouchListener(swipeHelper)

        noDeviceTipLl = findViewById(R.id.no_device_tip_ll)
    }

    override fun initData() {
        // 加载设备列表
        presenter.loadDevices()
    }

    override fun onDeviceSelected(model: TorraVelDeviceModel?) {
        selectedDevice = model
        // Rebinds the rows so that each row's bind call recomputes its check mark against the new
        // selectedDevice.
        adapter.notifyDataChanged()
    }

    override fun onDeleteSuccess() {
        // deleteIndex is the position stored by onSlideMenuClick before the presenter was asked to
        // delete. modelList must already have been set by showDeviceList, or this lateinit access
        // throws.
        modelList.removeAt(deleteIndex)
        adapter.setItems(modelList)
        // Clears the open swipe state so that no row stays slid open after the list shrinks.
        swipeHelper.resetSwipeState()
        setEmptyViewVisible(modelList.isEmpty())
    }

    override fun showDeviceList(list: List<TorraVelDeviceModel>) {
        // The list is kept as an ArrayList so that onDeleteSuccess can remove items from it in
        // place.
        modelList = list as ArrayList<TorraVelDeviceModel>
        adapter.setItems(modelList)
        setEmptyViewVisible(modelList.isEmpty())
    }

    override fun onSlideMenuClick(view: SwipeItemView?, position: Int) {
        TextDialog.Builder()
            .setMessage(resources.getString(R.string.HistoryViewController_doDelete))
            .setCancelable(false)
            .setContext(this)
            .setButtonColor(
                resources.getColor(R.color.color_aec0cd),
                getAppValue()
            )
            .setOnButtonClick {
                // Button index 1 starts the deletion, and any other index only closes the open
                // rows.
                if (it == 1) {
                    // The tag is the adapter position written in bind. For example, swiping the
                    // third row gives tag 2, so modelList[2] is sent to the presenter.
                    deleteIndex = view?.tag.toString().toInt()
                    // An empty list skips the presenter call, but deleteIndex has still been
                    // overwritten.
                    if (modelList.size > 0) {
                        presenter.deleteDevice(
                            deleteIndex,
                            modelList[deleteIndex]
                        )
                    }
                } else {
                    swipeHelper.closeAll()
                }
            }
            .build()
            .show()
    }


    private lateinit var deviceRv: RecyclerView
    private lateinit var noDeviceTipLl: LinearLayout

    private val presenter = MyDevicePresenter(this)
    val swipeHelper: SwipeItemHelper = SwipeItemHelper().also { it.setListener(this) }
    /**
     * Shared between onSlideMenuClick, which writes it, and onDeleteSuccess, which reads it.
     */
    private var deleteIndex: Int = 0
    lateinit var modelList: ArrayList<TorraVelDeviceModel>

    /**
     * Keeps exactly one of the list and the no-device tip visible. An empty list shows only the
     * tip.
     */
    private fun setEmptyViewVisible(visible: Boolean) {
        if (visible) {
            deviceRv.visibility = View.GONE
            noDeviceTipLl.visibility = View.VISIBLE
        } else {
            deviceRv.visibility = View.VISIBLE
            noDeviceTipLl.visibility = View.GONE
        }
    }

    /**
     * Created when a row first reads it. Its isConnected result decides the wifi icon and the tap
     * action when wifi pairing is enabled.
     */
    private val deviceState by lazy { ConnectionChecker() }

    /**
     * Each holder the adapter creates gets a reference to this activity, which it uses to read
     * selection, connection state and swipeHelper.
     */
    val adapter by lazy {
        SimpleSectionAdapter<TorraVelDeviceModel>(
            holderFactory = { DeviceViewHolder(this) }
        )
    }

    /**
     * device remembers the last model bound to this holder, so bind can skip the full refresh when
     * the same mac is bound again.
     */
    class DeviceViewHolder(val activity: ErosMyDeviceActivity) : ItemHolder<TorraVelDeviceModel>() {
        private var device: TorraVelDeviceModel? = null
        lateinit var logoImageView: ImageView
        lateinit var swipeItemView: SwipeItemView
        lateinit var nameTv: TextView
        lateinit var chooseImage: ImageView
        lateinit var wifiImage: ImageView

        /**
         * Builds a 100dp-tall RelativeLayout row. The 40dp logo sits 15dp from the start, and the
         * name starts at 80dp, which leaves 25dp between logo and name. The 25dp check mark and
         * the 25dp wifi icon are both aligned to the end, at 25dp and 10dp margins. The check mark
         * and wifi icon start hidden, and bind shows them.
         */
        override fun inflateView(context: Context): View {
            val mainContentView = UiComponents.relativeLayoutFactory(LayoutInternals.wrapContext(context, 0))
            mainContentView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionUtils.dip(mainContentView.context, 100)
            )

            val logo = ViewBuilders.imageViewFactory(
                LayoutInternals.wrapContext(LayoutInternals.getContext(mainContentView), 0)
            )
            logo.id = generateViewId()
            LayoutInternals.addView(mainContentView, logo)
            logo.layoutParams = RelativeLayout.LayoutParams(
                DimensionUtils.dip(mainContentView.context, 40),
                DimensionUtils.dip(mainContentView.context, 40)
            ).apply {
                marginStart = DimensionUtils.dip(mainContentView.context, 15)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
            logoImageView = logo

            val name = ViewBuilders.textViewFactory(
                LayoutInternals.wrapContext(LayoutInternals.getContext(mainContentView), 0)
            )
            name.id = generateViewId()
            name.setTextSizeAndColor(18f, name.resources.getColor(R.color.color_26333b))
            LayoutInternals.addView(mainContentView, name)
            name.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginStart = DimensionUtils.dip(mainContentView.context, 80)
            }
            nameTv = name

            val choose = ViewBuilders.imageViewFactory(
                LayoutInternals.wrapContext(LayoutInternals.getContext(mainContentView), 0)
            )
            choose.id = generateViewId()
            ViewUtils.setBackgroundResource(choose, R.drawable.choose_device_image)
            choose.visibility = View.GONE
            LayoutInternals.addView(mainContentView, choose)
            choose.layoutParams = RelativeLayout.LayoutParams(
                DimensionUtils.dip(mainContentView.context, 25),
                DimensionUtils.dip(mainContentView.context, 25)
            ).apply {
                marginEnd = DimensionUtils.dip(mainContentView.context, 25)
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
            chooseImage = choose

            val wifi = ViewBuilders.imageViewFactory(
                LayoutInternals.wrapContext(LayoutInternals.getContext(mainContentView), 0)
            )
            wifi.id = generateViewId()
            // Redraws the wifi drawable in the activity's app color before it is set on the view.
            val wifiBitmap = ImageUtils.replaceColorPix(
                context,
                R.drawable.wifi,
                activity.getAppValue()
            )
            ViewUtils.setImageBitmap(wifi, wifiBitmap!!)
            wifi.visibility = View.GONE
            LayoutInternals.addView(mainContentView, wifi)
            wifi.layoutParams = RelativeLayout.LayoutParams(
                DimensionUtils.dip(mainContentView.context, 25),
                DimensionUtils.dip(mainContentView.context, 25)
            ).apply {
                marginEnd = DimensionUtils.dip(mainContentView.context, 10)
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
            wifiImage = wifi

            LayoutInternals.addToContext(context, mainContentView)
            swipeItemView = SwipeItemView(context)
            // Width MATCH_PARENT and height WRAP_CONTENT, so the row's height comes from the 100dp
            // content.
            swipeItemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            swipeItemView.setContentView(mainContentView)
            swipeItemView.setOnSlideListener(activity.swipeHelper)
            swipeItemView.setItemCanSlide(true)
            return swipeItemView
        }

        /**
         * The icon appears only when visible is true and the bound device is dual-mode. It relies
         * on device having been assigned earlier in bind.
         */
        private fun setWifiVisible(visible: Boolean) {
            if (visible) {
                if (device!!.isDualModeScale) {
                    wifiImage.visibility = View.VISIBLE
                } else {
                    wifiImage.visibility = View.GONE
                }
            } else {
                wifiImage.visibility = View.GONE
            }
        }

        /**
         * Rebinding the same device (matched by mac) only refreshes the tag and the check mark, so
         * a holder already showing that device keeps its icon, name and wifi as they are. The tag
         * must still be updated because onSlideMenuClick reads the row position from it.
         */
        override fun bind(data: TorraVelDeviceModel, index: Int) {
            if (device != null && device!!.mac == data.mac) {
                swipeItemView.tag = index
                chooseImage.visibility = if (activity.selectedDevice?.mac == data.mac) View.VISIBLE else View.GONE
                return
            }
            device = data
            // The generic device icon is set first and only replaced for wristbands, so every
            // other type keeps it.
            ViewUtils.setBackgroundResource(logoImageView, R.drawable.device_icon)
            // device type 1 is a wristband
            if (device?.deviceType == 1) {
                ViewUtils.setBackgroundResource(logoImageView, R.drawable.device_wrist_icon)
            }
            if (device!!.deviceInfo != null) {
                if (device!!.deviceInfo.imageUrl != null) {
                    // A remote image loads only for types 0 and 1, each with its own placeholder.
                    // Other types with an imageUrl keep the static icon.
                    when (device!!.deviceType) {
                        0 -> {
                            ImageUtils.displayImage(
                                device!!.deviceInfo.imageUrl,
                                logoImageView,
                                R.drawable.device_icon
                            )
                        }
                        1 -> {
                            ImageUtils.displayImage(
                                device!!.deviceInfo.imageUrl,
                                logoImageView,
                                R.drawable.device_wrist_icon
                            )
                        }
                    }
                }
            }
            // An empty alias falls back to shortName.
            val name = if (isEmptyString(device!!.alias)) device!!.shortName else device!!.alias
            nameTv.text = name
            // 1，bind 开启
            // 2，绑定成功
            // 3，双模设备
            val wifiPairingEnabled = FeatureFlags.isWifiPairingEnabled()
            // Traced cases: bind disabled hides the icon. Bind enabled with pairing disabled shows
            // it for dual-mode devices. With both enabled, the icon shows for dual-mode devices
            // only while deviceState reports a connection.
            if (FeatureFlags.isBindEnabled()) {
                if (wifiPairingEnabled) {
                    if (activity.deviceState.isConnected()) {
                        setWifiVisible(true)
                    } else {
                        setWifiVisible(false)
                    }
                } else {
                    setWifiVisible(true)
                }
            } else {
                setWifiVisible(false)
            }

            // Only the row whose mac equals the selected device's mac shows the check mark.
            if (activity.selectedDevice == null) {
                chooseImage.visibility = View.GONE
            } else {
                if (activity.selectedDevice!!.mac != data.mac) {
                    chooseImage.visibility = View.GONE
                } else {
                    chooseImage.visibility = View.VISIBLE
                }
            }
            // Written on every full bind, so the tag follows the row's current position after
            // items are removed.
            swipeItemView.tag = index
        }

        /**
         * Logs the model, then applies the same gating as the wifi icon. A dual-mode device opens
         * a measure screen, but only when bind is enabled and, if wifi pairing is enabled, a
         * connection is present. In every other case nothing happens.
         */
        override fun bindData(data: TorraVelDeviceModel, index: Int) {
            Logger.logDebug("MyDeviceActivity", "$data")
            val wifiPairingEnabled = FeatureFlags.isWifiPairingEnabled()
            val bindEnabled = FeatureFlags.isBindEnabled()
            val nativeWifiEnabled = FeatureFlags.isNativeWifiEnabled()
            if (bindEnabled) {
                if (wifiPairingEnabled) {
                    if (activity.deviceState.isConnected()) {
                        if (data.isDualModeScale) {
                            // With native wifi enabled the tap goes through navigateToMeasure,
                            // which may open nothing. Otherwise it opens
                            // ErosNativeVelveNorActivity directly.
                            if (nativeWifiEnabled) {
                                activity.navigateToMeasure(data)
                            } else {
                                activity
                                    .startActivity(
                                        ErosNativeVelveNorActivity.createIntent(
                                            context, data
                                        )
                                    )
                            }

                        }
                    }
                } else {
                    if (data.isDualModeScale) {
                        if (nativeWifiEnabled) {
                            activity.navigateToMeasure(data)
                        } else {
                            activity
                                .startActivity(
                                    ErosNativeVelveNorActivity.createIntent(
                                        context, data
                                    )
                                )
                        }
                    }
                }
            }
        }

    }

    /**
     * Acts only when the current user's isNameTypeDefault is true. If the latest measured data for
     * that user is empty, it opens the double-scale result screen with argument 3. Otherwise it
     * opens the native measure screen.
     */
    private fun navigateToMeasure(data: TorraVelDeviceModel) {
        val currentUser =
            UserSession.currentUser()
        if (currentUser!!.isNameTypeDefault) {
            val userInfo =
                UserSession.userInfo()
            val hasMeasureResult = MeasuredDataRepository.latestList(
                userInfo!!.userId
            )
            if (hasMeasureResult.isEmpty()) {
                val intent = ErosDoubleScaleMeasureResultActivity.createIntent(
                    this, 3, data
                )
                startIntent(intent)
            } else {
                startIntent(ErosNativeVelveNorActivity.createIntent(this, data))
            }
        }
    }

    companion object {
        /**
         * Builds a plain intent with no extras, since this screen loads its own data through the
         * presenter.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosMyDeviceActivity::class.java)
        }

        /** [createIntent] under the name the measuring tab uses. */
        fun newBasicIntent(context: Context): Intent = createIntent(context)
    }
}
