/*
 * Shows a user's measurement history as a calendar month header above the records of one selected
 * day, either for browsing or for picking comparison data. onInit reads the intent, builds the
 * views, attaches csvPresenter and asks it for startDate's month. The month list arrives through
 * the CsvExportView callback onMonthDataLoaded, which marks selected records, rebuilds
 * calendarData and, via applyDateFilter, fills the adapter with the header plus that day's records
 * in reverse natural order. Taps add records to or remove them from selectedList, which drives the
 * bottom bar and feeds CSV export, deletion and comparison. When opened with newBasicIntent, a tap
 * on a comparable record instead stores it through saveVsData and closes the screen.
 */
package com.calnoto.foreign.history.view

import analytics.Analytics
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.decoration.DividerDecoration
import app.devicesync2.MeasuredDataRepository
import app.file.FileIOUtils
import app.file.FileUtils
import app.calendar.CalendarMonthData
import app.history.CalendarMonthHolder
import app.history.MeasureDataViewHolder
import app.list.HeaderSectionAdapter
import app.ble3.Logger
import prefs.PreferenceStore
import app.stats.StatsHelper
import app.ui.view.bottomBarColor
import app.ui.view.setRoundStyle
import toast.ToastUtils
import app.user2.UserSession as CurUser
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.main.view.activity.ErosMaskNewActivity
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.titlebar.TitleBar
import com.calnoto.health.measure.view.activity.ErosHistoryDataCompareActivity
import com.dravanex.calnoto.R
import com.umeng.analytics.MobclickAgent
import measure.export.CsvExportPresenter
import measure.export.CsvExportView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import picker.OptionPicker
import share.ShareUtils
import ui.dialog.TextDialog
import java.util.Collections
import java.util.Date

class ErosNewHistoryActivity : BaseActivity(), CsvExportView {

    /**
     * Set only when the intent carries key_basic_data; in that mode a tap always selects, and a
     * comparable record is saved as comparison data, which ends the activity.
     */
    var fromBasicData = false
        private set
    /**
     * Records the user has picked, matched to loaded records by serverId. It is a var because the
     * "all data" picker option replaces it with a new list. An empty list hides the bottom bar.
     */
    var selectedList = ArrayList<MeasuredDataModel>()
    /**
     * Read when each row holder is created and by the item click handler; the title bar's choose
     * and cancel texts flip it.
     */
    var chooseMode = false
    /**
     * Once the compare button sets this, saveVsData stores 0 as the comparison id instead of the
     * serverId it is given.
     */
    var vsCleared = false
    private var rightTextShown = false
    private var fromFriend = false
    /**
     * Defaults to the signed-in user, or 0 with no user; loadIntentData overrides it with any
     * non-zero key_user_id, such as a friend's id.
     */
    var userId: Long = CurUser.curUser?.id ?: 0L
        private set
    /**
     * Marks that onMonthDataLoaded is getting selectedItems back rather than a fresh month: it
     * keeps that cache from being cleared, and makes applyDateFilter refresh the calendar once and
     * then reset the flag.
     */
    var reloadPending = false
    /**
     * The day whose records are listed; day taps and month changes both move it.
     */
    var startDate = Date()
    /**
     * Only set from key_measure_data; handed to every row holder.
     */
    var endDate = Date()
        private set
    /**
     * Last month list received from a load; the picker and cancel handlers pass it back to
     * onMonthDataLoaded to reapply selection marks without reloading.
     */
    val selectedItems = ArrayList<MeasuredDataModel>()

    lateinit var bottomLy: ViewGroup
    lateinit var shareImage: ImageView
    lateinit var deleteImage: ImageView
    lateinit var compareBtn: Button
    lateinit var compareTv: TextView
    lateinit var contentRc: RecyclerView
    /**
     * Reassigned on every onMonthDataLoaded; showCurrentDateData and applyDateFilter read its
     * days.
     */
    lateinit var calendarData: CalendarMonthData
    lateinit var msg: TextView
    /**
     * The presenter is given this activity as its CsvExportView.
     */
    val csvPresenter = CsvExportPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_new_history


    /**
     * Calendar header, created once and returned for every header request of the adapter.
     */
    val chart by lazy {
        val holder = CalendarMonthHolder(Color.parseColor("#26C134"), startDate)
        holder.setOnDaySelectedListener { day ->
            startDate = day.date
            // Replaces the rows from the already loaded calendarData; no new load happens for a
            // day tap.
            showCurrentDateData()
        }
        holder.setOnMonthChangedListener { date ->
            startDate = date
            // A month change loads data for userId, which for a friend's history is the friend.
            csvPresenter.loadMonthData(userId, startDate)
        }
        holder
    }

    private val statsHelper by lazy { StatsHelper() }

    /**
     * Shared by contentRc and the scroll-sync handler, which uses it to find the visible rows.
     */
    val layoutManager by lazy {
        LinearLayoutManager(this)
    }

    /**
     * Position 0 holds the calendar header; each later row gets its own MeasureDataViewHolder,
     * built with the values of fromBasicData, userId, chooseMode and endDate at the moment it is
     * created.
     */
    val adapter by lazy {
        HeaderSectionAdapter<CalendarMonthData, MeasuredDataModel>(
            CalendarMonthData(startDate),
            emptyList(),
            { chart },
            {
                val holder = MeasureDataViewHolder(
                    Color.parseColor("#26C134"),
                    fromBasicData = fromBasicData,
                    userId = userId,
                    chooseMode = chooseMode
                )
                holder.setEndDate(endDate)
                holder.setOnItemClickListener { data, _ ->
                    if (!(chooseMode || fromBasicData)) {
                        ToastUtils.show(getViewContext(), resources.getString(R.string.please_open_chose_mode))
                        return@setOnItemClickListener
                    }
                    data.isSelected = !data.isSelected
                    holder.notifyDataChanged()
                    // In compare mode the record ends selected even when the toggle above just
                    // cleared it, so the save below runs for every comparable record tapped.
                    if (fromBasicData) data.isSelected = true
                    if (data.isSelected) {
                        if (fromBasicData && data.canCompare) {
                            // saveVsData finishes the activity, but the record is still added to
                            // selectedList below.
                            saveVsData(data.serverId, data.timestamp)
                        }
                        selectedList.add(data)
                    } else selectedList.remove(data)
                    updateBottomBarVisibility()
                }
                // Keeps the horizontal lists of the other visible rows scrolled in step
                holder.setOnScrollListener { recyclerView, dx, dy ->
                    if (dx == 0) return@setOnScrollListener
                    var firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    // Position 0 is the calendar header, which has no horizontal list, so syncing
                    // starts at row 1.
                    if (firstVisiblePosition == 0) firstVisiblePosition = 1
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // Returns when at most one data row is visible, as there is nothing to keep in
                    // step; for example with only the header on screen, first becomes 1 while last
                    // is 0.
                    if (lastVisiblePosition <= firstVisiblePosition || firstVisiblePosition > lastVisiblePosition) return@setOnScrollListener
                    for (position in firstVisiblePosition..lastVisiblePosition) {
                        // Each row's itemView tag holds its horizontal RecyclerView; the row that
                        // was scrolled is skipped so it doesn't move twice.
                        val child = contentRc.findViewHolderForAdapterPosition(position)?.itemView?.tag as? RecyclerView
                        if (child != null && child != recyclerView) {
                            child.scrollBy(dx, dy)
                        }
                    }
                }
                holder
            }
        )
    }

    /**
     * Besides reading extras, this builds the title bar, bottom bar and list, so it must run
     * before the first month load in onInit.
     */
    private fun loadIntentData() {
        // key_basic_data switches to compare mode; both the basic and measure extras are then
        // required, as !! throws when either is missing.
        if (intent.hasExtra("key_basic_data")) {
            fromBasicData = true
            val basicData = intent.getParcelableExtra<MeasuredDataModel>("key_basic_data")!!
            val measureData = intent.getParcelableExtra<MeasuredDataModel>("key_measure_data")!!
            startDate = basicData.date
            endDate = measureData.date
            Logger.log("HistoryActivity", "basicData:${basicData.serverId};measureData:${measureData.serverId}")
            // The basic record starts out selected.
            selectedList.add(basicData)
        } else {
            startDate = DateUtils.stringToDate(intent.getStringExtra("key_date_string"))
        }
        fromFriend = intent.getBooleanExtra("key_is_from_friend", false)
        val uid = intent.getLongExtra("key_user_id", 0L)
        // 0 means no user was passed, so the default is kept.
        if (uid != 0L) userId = uid
        if (fromBasicData) {
            // Shows a guide overlay once per entry point; the flag is written before the overlay
            // starts, so later entries skip it.
            if (PreferenceStore.getBoolean("key_is_first_enter_history_from_measure_fragment", true)) {
                PreferenceStore.put("key_is_first_enter_history_from_measure_fragment", false, 0L, 1)
                startActivity(
                    ErosMaskNewActivity.newInstance(
                        this, intArrayOf(R.drawable.measure_fragment_enter_history_activity_mask)
                    )
                )
            }
        } else {
            if (PreferenceStore.getBoolean("key_is_first_enter_history_from_chart_fragment", true)) {
                PreferenceStore.put("key_is_first_enter_history_from_chart_fragment", false, 0L, 1)
                startActivity(
                    ErosMaskNewActivity.newInstance(
                        this, intArrayOf(R.drawable.chart_fragment_enter_history_activity_mask)
                    )
                )
            }
        }
        // choices[0] is matched by equality in the picker listener below to tell the two options
        // apart.
        val choices = listOf(getString(R.string.chose_current_data), getString(R.string.chose_all_data))
        val picker = OptionPicker(this@ErosNewHistoryActivity, getThemeColor(), "", choices)
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.apply {
            setTitleText(context.resources.getString(R.string.HistoryViewController_history_title), Color.WHITE)
            setTintColor(Color.WHITE)
        
            backgroundColor = getThemeColor()
        
            setOnBackClickListener { finish() }

            leftTv.text = getString(R.string.cancel)
            leftTv.textColor = this.resources.getColor(R.color.color_94aab7)
            // Cancel leaves choose mode: it drops every selection, announces the state through
            // CAN_SELECTED_ACTION, and reapplies the cached month with reloadPending set so every
            // mark clears and the calendar redraws.
            leftTv.setOnClickListener {
                chooseMode = false
                LocalBroadcastManager.getInstance(getViewContext()).sendBroadcast(
                    Intent("CAN_SELECTED_ACTION").putExtra("KEY_CAN_SELECTED", false)
                )
                setTitleBarState(titleBar, true, true)
                selectedList.clear()
                updateBottomBarVisibility()
                reloadPending = true
                onMonthDataLoaded(selectedItems)
            }

            rightTv.text = getString(R.string.choose_data)
            rightTv.textColor = this.resources.getColor(R.color.color_94aab7)
            // Entering choose mode swaps the back button and this text for the cancel text and the
            // settings icon.
            rightTv.setOnClickListener {
                chooseMode = true
                LocalBroadcastManager.getInstance(getViewContext()).sendBroadcast(
                    Intent("CAN_SELECTED_ACTION").putExtra("KEY_CAN_SELECTED", true)
                )
                setTitleBarState(titleBar, false, false)
            }

            rightIv.setImageBitmap(ImageUtils.replaceColorPix(getViewContext(), R.drawable.title_right_setting_image, Color.WHITE))
            rightIv.setOnClickListener {
                // The listener is set again on every icon tap, on the one picker created in
                // loadIntentData.
                picker.setOnOptionSelectedListener { option ->
                    if (option == choices[0]) {
                        // Dedupes by serverId: any selected record sharing a serverId with one of
                        // the day's records is dropped before the day's records are added. filter
                        // builds a separate list, so removing from selectedList doesn't disturb
                        // the iteration. Both queries use the signed-in user's id rather than
                        // userId.
                        val filtered = csvPresenter.getDayData(
                            getUserCenter().curUser!!.id, startDate
                        ) as ArrayList<MeasuredDataModel>
                        filtered.forEach { model ->
                            selectedList.filter { it.serverId == model.serverId }
                                .forEach { selectedList.remove(it) }
                        }
                        selectedList.addAll(filtered)
                    } else {
                        // Replaces the selection rather than merging into it.
                        selectedList = csvPresenter.getAllData(getUserCenter().curUser!!.id) as ArrayList<MeasuredDataModel>
                    }
                    // reloadPending makes onMonthDataLoaded keep selectedItems and mark the new
                    // selection in it.
                    reloadPending = true
                    onMonthDataLoaded(selectedItems)
                    updateBottomBarVisibility()
                }
                picker.show(titleBar.rightIv)
            }
        }
        // In compare mode the second call below overrides this, leaving only the back button.
        setTitleBarState(titleBar, true, true)
        if (fromBasicData) {
            setTitleBarState(titleBar, true, true, true)
        }

        bottomLy = findViewById(R.id.bottomLy)
        bottomLy.apply {
            backgroundColor = bottomBarColor(context)
            // Stays hidden until updateBottomBarVisibility sees a selection.
            visibility = View.GONE
        }

        shareImage = findViewById(R.id.shareImage)
        deleteImage = findViewById(R.id.deleteImage)
        compareBtn = findViewById(R.id.compareBtn)
        compareTv = findViewById(R.id.compareTv)

        if (fromBasicData) {
            shareImage.visibility = View.GONE
            deleteImage.visibility = View.GONE
            compareTv.visibility = View.GONE
            compareBtn.visibility = View.VISIBLE
            titleBar.setTitleText(context.resources.getString(R.string.choose_compare_data), Color.WHITE)
            compareBtn.apply {
                setRoundStyle(getThemeColor(), Color.WHITE, 16f, cornerRadius = dip(21f))
                setOnClickListener {
                    // Looks up by the raw key_user_id value, 0 when that extra is absent. With
                    // vsCleared set, saveVsData stores 0 as the id but still stores this record's
                    // timestamp and, if an id was stored before, broadcasts this serverId.
                    val vsData = MeasuredDataRepository.findVsData(uid, startDate)
                    vsCleared = true
                    saveVsData(vsData?.serverId ?: 0L, vsData?.timestamp ?: 0L)
                }
            }
        } else {
            shareImage.visibility = View.VISIBLE
            deleteImage.visibility = View.VISIBLE
            compareTv.visibility = View.VISIBLE
            compareBtn.visibility = View.GONE
            shareImage.apply {
                imageBitmap = BitmapFactory.decodeResource(this.context.resources, R.mipmap.history_share)
                setOnClickListener { exportCsv() }
            }
            deleteImage.apply {
                imageBitmap = BitmapFactory.decodeResource(this.context.resources, R.mipmap.history_delete)
                setOnClickListener {
                    TextDialog.Builder().setMessage(R.string.History_data_doDelete).setContext(this.context)
                        .setButtons(R.string.cancel, R.string.sure).setOnButtonClickListener { which ->
                            if (which == 1) {
                                csvPresenter.deleteData(selectedList)
                            }
                        }.build().show()
                }
                // Delete is hidden for users whose registerType is 2.
                visibility = if (CurUser.curUser?.registerType == 2) View.GONE else View.VISIBLE
            }
            compareTv.apply {
                text = getString(R.string.MyDeviceViewController_compare)
                setTextSize(16f)
                textColor = getThemeColor()
                gravity = Gravity.CENTER
                setOnClickListener {
                    // Hands the whole current selection to the compare screen.
                    this@ErosNewHistoryActivity.startActivity(
                        ErosHistoryDataCompareActivity.newBasicIntent(this.context, selectedList)
                    )
                }
            }
        }

        contentRc = findViewById(R.id.contentRc)
        contentRc.apply {
            layoutManager = this@ErosNewHistoryActivity.layoutManager
            overScrollMode = View.OVER_SCROLL_NEVER
            addItemDecoration(
                DividerDecoration.Builder()
                    .setColor(this.resources.getColor(R.color.color_e3e8ec))
                    .build()
            )
            adapter = this@ErosNewHistoryActivity.adapter
        }
    }

    /**
     * Order matters: loadIntentData sets userId, startDate and the views before the presenter is
     * attached and asked for the month.
     */
    override fun onInit() {
        loadIntentData()
        Analytics.logEvent(this, "view_measure_history")
        csvPresenter.attach()
        csvPresenter.loadMonthData(userId, startDate)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.d("NewHistoryActivity")
        MobclickAgent.h(this)
        csvPresenter.resume()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.c("NewHistoryActivity")
        MobclickAgent.e(this)
    }

    override fun getViewContext(): Context = this

    /**
     * Despite its name, this shows the file-generation message and is used only while exporting
     * CSV; creating it also assigns msg.
     */
    val deleteDialog: Dialog by lazy {
        Dialog(getViewContext(), R.style.progress_dialog).apply {
            setContentView(R.layout.progress_dialog)
            setCancelable(true)
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            msg = findViewById<View>(R.id.id_tv_loadingmsg) as TextView
            if (msg != null) {
                msg.text = getViewContext().getString(R.string.share_generate_file)
            }
        }
    }

    /**
     * Clears the selection and reloads the month so deleted records disappear, then announces the
     * deletion with action_delete_history_data.
     */
    override fun onDeleteSuccess() {
        selectedList.clear()
        updateBottomBarVisibility()
        csvPresenter.loadMonthData(userId, startDate)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_delete_history_data"))
    }

    /**
     * Sorting, CSV building and file writing run on a new thread. The path is cacheDir/csv/<app
     * name>/<app name>-<show name>-data.csv, deleted and recreated each time, so an export
     * overwrites the previous one for that show name; for app name "A" and show name "B" the file
     * is csv/A/A-B-data.csv.
     */
    private fun exportCsv() {
        try {
            // A repeat tap while exporting toasts the progress message and starts another export
            // thread.
            if (deleteDialog.isShowing) ToastUtils.show(getViewContext(), getString(R.string.share_generate_file))
            deleteDialog.show()
            Thread {
                // Sorts selectedList in place, so the selection keeps the natural order
                // afterwards.
                Collections.sort(selectedList)
                val content = csvPresenter.buildCsvText(selectedList)
                val appName = resources.getString(R.string.app_name).trim()
                val fileName = appName.plus("-").plus(CurUser.curUser!!.showName.trim()).plus("-data")
                val filePath = getViewContext().cacheDir.absolutePath.plus("/csv/").plus(appName).plus("/").plus(fileName.plus(".csv"))
                FileUtils.deleteFile(filePath)
                FileUtils.createFile(filePath)
                val isWriteFinish = FileIOUtils.writeString(filePath, content)
                // Dismissed before the result is checked, on success and failure alike.
                deleteDialog.dismiss()
                if (isWriteFinish) {
                    Logger.log("isWriteFinish", "isWriteFinish")
                    ShareUtils.shareFile(getViewContext(), filePath)
                } else {
                    runOnUiThread {
                        ToastUtils.show(getViewContext(), getString(R.string.file_generate_fail))
                    }
                }
            }.start()
        } catch (e: Exception) {
            // Only failures while showing the dialog or starting the thread land here; exceptions
            // thrown inside the thread don't reach this catch.
            e.printStackTrace()
            deleteDialog.dismiss()
            ToastUtils.show(getViewContext(), getString(R.string.file_generate_fail))
        }
    }

    override fun onDestroy() {
        // Reading deleteDialog here creates it if it was never shown.
        deleteDialog.dismiss()
        csvPresenter.detach()
        super.onDestroy()
    }

    private fun showCurrentDateData() {
        // Does nothing when the loaded month has no day matching startDate.
        val first = calendarData.days.firstOrNull { DateUtils.isSameDay(it.date, startDate) } ?: return
        // Starting at index 1 keeps the header row at position 0.
        adapter.updateFrom(1, first.dataList.sorted().reversed())
    }

    /**
     * Persists the comparison record per userId, broadcasts when the stored id goes from 0 to a
     * value, from one value to another, or from a value to cleared, and then always finishes.
     * Example: previous 0, serverId 42 stores 42 and broadcasts; previous 42, serverId 42 stores
     * 42 again with no broadcast; previous 0 with vsCleared stores 0 with no broadcast.
     */
    private fun saveVsData(serverId: Long, timestamp: Long) {
        Logger.log("saveVsDataToSp", "serverId:$serverId")
        val spKey = "key_measure_fragment_vs_id_"
        val previous = PreferenceStore.getLong(spKey, 0L, userId)
        val finalId = if (vsCleared) 0L else serverId
        PreferenceStore.put(spKey, finalId, userId, 1)
        PreferenceStore.put("key_measure_fragment_vs_timestamp", timestamp, userId, 1)
        if ((previous != 0L && !vsCleared && serverId != previous) ||
            (previous != 0L && vsCleared) ||
            (previous == 0L && !vsCleared)
        ) {
            // The extra carries the serverId argument rather than finalId, so a clear still sends
            // the looked-up id.
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                Intent("action_measure_fragment_vs_item_change").putExtra(
                    "key_measure_fragment_vs_server_id", serverId
                )
            )
        }
        // The result is RESULT_CANCELED in every case; the choice itself travels through the
        // stored preferences and the broadcast.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    private fun updateBottomBarVisibility() {
        if (selectedList.size == 0) bottomLy.visibility = View.GONE
        else bottomLy.visibility = View.VISIBLE
    }

    /**
     * Browse state is (true, true): back button and choose text; choose mode is (false, false):
     * cancel text and settings icon. showImage leaves only the back button and returns early, so
     * the fromFriend rule below is not applied then. For a friend's history both right-side
     * controls stay hidden.
     */
    private fun setTitleBarState(titleBar: TitleBar, showLeft: Boolean, showRight: Boolean, showImage: Boolean = false) {
        if (showImage) {
            titleBar.backBtn.visibility = View.VISIBLE
            titleBar.leftTv.visibility = View.GONE
            titleBar.rightTv.visibility = View.GONE
            titleBar.rightIv.visibility = View.GONE
            rightTextShown = true
            return
        }
        if (showLeft) {
            titleBar.backBtn.visibility = View.VISIBLE
            titleBar.backBtn.imageResource = R.mipmap.title_bar_logo_back
            titleBar.leftTv.visibility = View.GONE
        } else {
            titleBar.backBtn.visibility = View.GONE
            titleBar.leftTv.visibility = View.VISIBLE
        }
        if (showRight) {
            titleBar.rightTv.visibility = View.VISIBLE
            titleBar.rightIv.visibility = View.GONE
            rightTextShown = true
        } else {
            titleBar.rightTv.visibility = View.GONE
            titleBar.rightIv.visibility = View.VISIBLE
            rightTextShown = false
        }
        if (fromFriend) {
            titleBar.rightTv.visibility = View.GONE
            titleBar.rightIv.visibility = View.GONE
        }
    }

    /**
     * When reloadPending is set, list is selectedItems itself; without the guard, clear() would
     * empty it before addAll copied it back.
     */
    override fun onMonthDataLoaded(list: List<MeasuredDataModel>) {
        if (!reloadPending) {
            selectedItems.clear()
            selectedItems.addAll(list)
        }
        // Marks records whose serverId is selected, only for selections in the same month as the
        // list's first record; the else branch runs when either list is empty and clears every
        // mark. The first branch only sets marks and never clears one.
        if (selectedList.size != 0 && list.isNotEmpty()) {
            for (i in 0 until selectedList.size) {
                if (DateUtils.isSameMonth(selectedList[i].date, list[0].date)) {
                    list.forEach {
                        if (it.serverId == selectedList[i].serverId) it.isSelected = true
                    }
                }
            }
        } else {
            for (item in list) item.isSelected = false
        }
        // Rebuilt for startDate's month from the list just received.
        calendarData = CalendarMonthData(startDate, list)
        applyDateFilter()
    }

    /**
     * Sets the rows to calendarData followed by the matching day's records in reverse natural
     * order. When no day matches startDate, the adapter keeps its old rows and reloadPending stays
     * set.
     */
    private fun applyDateFilter() {
        calendarData.days.forEach {
            if (DateUtils.isSameDay(it.date, startDate)) {
                val rows = mutableListOf<Any>()
                rows.add(calendarData)
                rows.addAll(it.dataList.sorted().reversed())
                adapter.setList(rows)
                if (reloadPending) {
                    chart.calendarView.refresh()
                    reloadPending = false
                }
            }
        }

    }

    companion object {
        /**
         * Opens compare mode on basicData's date, with basicData preselected and measureData's
         * date as endDate.
         */
        fun newBasicIntent(context: Context, basicData: MeasuredDataModel, measureData: MeasuredDataModel, userId: Long): Intent {
            return Intent(context, ErosNewHistoryActivity::class.java).putExtra("key_basic_data", basicData).putExtra("key_measure_data", measureData).putExtra("key_user_id", userId)
        }

        /**
         * Opens browse mode on dateStr, parsed by DateUtils.stringToDate; isFromFriend hides the
         * choose and settings controls.
         */
        fun newDateIntent(context: Context, dateStr: String, userId: Long, isFromFriend: Boolean): Intent {
            return Intent(context, ErosNewHistoryActivity::class.java).putExtra("key_date_string", dateStr).putExtra("key_user_id", userId).putExtra("key_is_from_friend", isFromFriend)
        }
    }
}
