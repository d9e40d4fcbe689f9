/*
 * Shows one measurement as a history row: a date header with a selection mark, above a horizontal
 * strip of indicator cells filled by a nested adapter. bindData stores the model and position,
 * picks the date format and mark state, and re-registers a local broadcast receiver that switches
 * select mode on or off. It then loads device info asynchronously and fills the strip from the
 * resulting batch. Taps on the row or on any cell all go through onSelectClick. measureRecord is
 * set only by setCurDate, so record-mode marking in bindData sees a record only if setCurDate ran
 * first.
 */
package app.history

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analysis.BodyShapeStrategy
import app.list.ItemHolder
import app.list.SimpleSectionAdapter
import app.log.logDebug
import app.log.logError
import app.measure.DeviceMeasureBatch
import app.measure.IndicatorItem
import app.devicesync2.MeasuredDataRepository
import ble.BleCase
import app.units.IndicatorValueFormatter
import prefs.PreferenceStore
import app.user2.UserSession
import toast.ToastUtils
import app.util.generateViewId
import app.ui.view.setCaptionStyle
import app.ui.view.setValueWithUnit
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.history.view.ErosIndicateActivity
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import java.util.Date
import scale.model.MeasureRecord
import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * isCompareData picks the full date format, and recordMode switches taps from reporting or opening
 * a detail screen to validating a comparison pick. sessionId chooses which repository data record
 * mode reads, and selectMode stays mutable through setSelectMode.
 */
internal class MeasureDataViewHolder(val themeColor: Int, private val isCompareData: Boolean = false , private val recordMode: Boolean, private val sessionId:Long , private var selectMode: Boolean = false) : ItemHolder<MeasuredDataModel>() {

    /**
     * The history screen's row: in basic-data mode a tap picks the measurement to compare against
     * (record mode) for the user [userId]; chooseMode starts the row in select mode.
     */
    constructor(themeColor: Int, fromBasicData: Boolean, userId: Long, chooseMode: Boolean) :
        this(themeColor, false, fromBasicData, userId, chooseMode)

    /** Sets the action run with the row's measurement when it is tapped in select or record mode. */
    override fun setOnItemClickListener(listener: ((MeasuredDataModel, Int) -> Unit)?) {
        // The listener is also kept locally, because onItemClick is overridden and onSelectClick
        // invokes only this local copy.
        super.setOnItemClickListener(listener)
        clickListener = listener
    }

    /** Sets the action run when the row's indicator strip is scrolled by the user. */
    fun setOnScrollListener(listener: (recyclerView: RecyclerView, dx: Int, dy: Int) -> Unit) {
        scrollListener = listener
    }

    /** The same as [setOnScrollListener]. */
    fun setScrollListener(listener: (recyclerView: RecyclerView, dx: Int, dy: Int) -> Unit) = setOnScrollListener(listener)

    /** The date of the measurement being compared, as [setCurDate]. */
    fun setEndDate(endDate: Date) = setCurDate(endDate)

    /** Redraws the row's selection mark after its measurement's flag changed. */
    fun notifyDataChanged() = updateSelectState()

    override fun bind(data: MeasuredDataModel, position: Int) = bindData(data, position)

    lateinit var dateTv: TextView
    lateinit var choseImage: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var lpm: LinearLayoutManager
    lateinit var horizontalView: RelativeLayout
    lateinit var data: MeasuredDataModel
    private var position = 0
    private var clickListener: ((data: MeasuredDataModel, position: Int) -> Unit)? = null
    private var scrollListener: ((recyclerView: RecyclerView, dx: Int, dy: Int) -> Unit)? = null
    /**
     * The stored comparison record for the current date, read by bindData to decide which row
     * carries the mark; it stays null outside record mode.
     */
    private var measureRecord: MeasureRecord? = null
    /**
     * A single receiver per holder, so bindData and onRecycle can unregister exactly what they
     * registered.
     */
    private val selectReceiver = SelectReceiver()
    val manager by lazy { BleCase() }
    val adapter by lazy { SimpleSectionAdapter(emptyList()) { IndicatorItemViewHolder() } }
    /**
     * The choose_background drawable recoloured with themeColor, decoded once per holder on first
     * use and shown as the checked mark.
     */
    val bitmap by lazy { ImageUtils.replaceColorPix(themeColor, BitmapFactory.decodeResource(context.resources, R.drawable.choose_background)) }

    /**
     * Outside record mode, a tap reports the measurement in select mode and otherwise opens its
     * detail screen. In record mode it is reported only after passing the same-day and
     * valid-body-fat checks below.
     */
    private fun onSelectClick() {
        if (!recordMode) {
            if (selectMode) {
                clickListener?.invoke(data, position)
            } else {
                context.startActivity(ErosIndicateActivity.newIntent(context, data))
            }

        } else {
            // If the session's latest entry has a non-zero time stamp on the same calendar day as
            // this measurement, the pick is refused with a toast and the listener is not called.
            val list = MeasuredDataRepository.latestList(sessionId)
            if (list.isNotEmpty()) {
                if (list[0].timeStamp != 0L && DateUtils.isSameDay(Date(data.timeStamp), Date(list[0].timeStamp!!))) {
                    ToastUtils.showToast(context, context.resources.getString(R.string.please_choose_other_day_data))
                    return
                }
            }
            // Only a valid body-fat measurement can be picked; setting synced is what makes
            // updateSelectState draw it as checked.
            if (data.isValidBodyfat) {
                data.synced = true
            } else {
                ToastUtils.showToast(context, context.resources.getString(R.string.please_choose_valid_data))
                return
            }
            // A stored id of 0 counts as no stored comparison; a non-zero id that equals this
            // row's serverId also marks it synced.
            val timeStamp = PreferenceStore.getLong("key_measure_fragment_vs_id_", 0, data.userId)
            if (timeStamp != 0L && data.serverId == timeStamp) {
                data.synced = true
            }
            clickListener?.invoke(data, position)
        }
    }

    /**
     * Only shows or hides the mark; the image and background are left to updateSelectState.
     */
    fun setSelectMode(select: Boolean) {
        selectMode = select
        if (select) {
            choseImage.visibility = View.VISIBLE
        } else {
            choseImage.visibility = View.GONE
        }
    }

    /**
     * Outside record mode this does nothing and leaves measureRecord as it was. In record mode it
     * needs a current user, since getUser() is forced non-null with !!.
     */
    fun setCurDate(curDate: Date) {
        if (recordMode) {
            val userModel = UserSession.getUser()!!
            measureRecord = MeasuredDataRepository.findForDate(sessionId,curDate, PreferenceStore.getLong("key_measure_fragment_vs_timestamp", 0, userModel.userId))
        }
    }

    fun setClickListener(clickListener: ((data: MeasuredDataModel, position: Int) -> Unit)?) {
        this.clickListener = clickListener
    }

    /**
     * A synced row gets the checked bitmap on white; in record mode an unsynced row hides its
     * mark. Otherwise it shows an empty checkbox on a transparent background.
     */
    fun updateSelectState() {
        if (data.synced) {
            choseImage.setImageBitmap(bitmap)
            horizontalView.setBackgroundColor(Color.WHITE)
        } else if (recordMode) {
            choseImage.visibility = View.GONE
            horizontalView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            choseImage.setImageResource(R.drawable.common_icon_checkbox_none)
            horizontalView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun createView(context: Context): View = with(context) {
        relativeLayout {
            horizontalView = relativeLayout {
                backgroundColor = Color.TRANSPARENT
                layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
                val titleLayout = relativeLayout {
                    id = generateViewId()
                    dateTv = textView {
                        id = generateViewId()
                        textSize = 16f
                        textColor = 0xFFaec0cd.toInt()
                    }.lparams(wrapContent, wrapContent) {
                        centerVertically()
                    }
                    choseImage = imageView {
                        id = generateViewId()
                        scaleType = ImageView.ScaleType.CENTER
                        // This is only the initial state; bindData sets the visibility again on
                        // every bind.
                        visibility = if (selectMode && !recordMode) View.VISIBLE else View.GONE
                    }.lparams(width = dip(25), height = dip(25)) {
                        alignParentEnd()
                        centerVertically()
                    }
                }.lparams(matchParent, dip(24)) {
                    startMargin = dip(18)
                    topMargin = dip(8)
                }

                recyclerView = recyclerView {
                    backgroundColor = Color.TRANSPARENT
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            // Only forward scrolls made by the user, not by layout changes
                            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                                scrollListener?.invoke(recyclerView, dx, dy)
                            }
                        }
                    })
                }.lparams(matchParent, dip(60)) {
                    below(titleLayout)
                }
            }
        }.also {
            // The layout manager and adapter are attached after the tree is built, once
            // recyclerView has been assigned inside the builder.
            lpm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = lpm
            recyclerView.adapter = adapter
            // The strip is stored as the row view's tag, so code holding only the row view can
            // reach the strip.
            horizontalView.setTag(recyclerView)
        }
    }


    /**
     * Compare rows hide the mark, but select mode shows it again below, and updateSelectState can
     * hide it once more for unsynced record-mode rows.
     */
    override fun bindData(data: MeasuredDataModel, position: Int) {
        this.data = data
        this.position = position
        // Compared rows come from different days, so they show the full date.
        if (isCompareData) {
            dateTv.text = " " + DateUtils.formatWithPattern(data.measureDate, context.getString(R.string.date_format_calandar_full))
            choseImage.visibility = View.GONE
        } else {
            dateTv.text = " " + DateUtils.formatWithPattern(data.measureDate, context.getString(R.string.date_format_calandar_hour_minite))
            choseImage.visibility = View.VISIBLE
        }

        if (selectMode) {
            choseImage.visibility = View.VISIBLE
        } else {
            // In record mode, mark the entry that matches the stored record (by server id, or by time stamp when unsynced)
            if (recordMode && measureRecord != null && data.serverId != 0L && data.serverId == measureRecord!!.serverId) {
                logDebug("HistoryMeasureDataHc", "initData--md:" + measureRecord!!.serverId)
                choseImage.visibility = View.VISIBLE
                choseImage.setImageBitmap(bitmap)
                data.synced = true
            } else if (recordMode && data.serverId == 0L && measureRecord?.serverId == 0L) {
                if (data.timeStamp != measureRecord!!.timeStamp) {
                    choseImage.visibility = View.GONE
                } else {
                    choseImage.visibility = View.VISIBLE
                    choseImage.setImageBitmap(bitmap)
                    data.synced = true
                }
            } else {
                choseImage.visibility = View.GONE
            }
        }
        updateSelectState()
        // Unregistering first keeps a rebound holder from stacking registrations of the same
        // receiver.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(selectReceiver)
        LocalBroadcastManager.getInstance(context).registerReceiver(selectReceiver, IntentFilter("CAN_SELECTED_ACTION"))
        // Loading is asynchronous: the callback compares data by identity, so a result that
        // arrives after the holder was rebound to another measurement is dropped. On error, only a
        // log entry is written and the strip keeps whatever items it had.
        manager.getDeviceInfo(data.scaleName, data.internalModel, false).subscribe({ deviceInfo ->
            if (this.data !== data) return@subscribe
            val batch = DeviceMeasureBatch(data, deviceInfo, context)
            adapter.updateItems(batch.items)
        }, {
            logError("HistoryMeasureDataHc", "获取设备信息失败")
        })
    }


    /**
     * Drops the broadcast registration made in bindData so a recycled row stops reacting to
     * select-mode changes.
     */
    override fun onRecycle() {
        super.onRecycle()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(selectReceiver)
    }

    /**
     * A tap on the row takes the same path as a tap on any indicator cell.
     */
    override fun onItemClick(data: MeasuredDataModel, position: Int) {
        onSelectClick()
    }

    /**
     * One cell of the indicator strip. It is inner so its taps reach the row's onSelectClick and
     * it can use the row's selectReceiver.
     */
    inner class IndicatorItemViewHolder : ItemHolder<IndicatorItem>() {
        lateinit var valueTv: TextView
        lateinit var nameTv: TextView
        lateinit var itemLayout: LinearLayout
        override fun createView(context: Context): View = with(context) {
            verticalLayout {
                layoutParams = ViewGroup.LayoutParams(wrapContent, matchParent)
                itemLayout = verticalLayout {
                    layoutParams = ViewGroup.LayoutParams(wrapContent, matchParent)
                    minimumWidth = dip(80)
                    padding = dip(2)
                    gravity = Gravity.CENTER
                    valueTv = textView {
                        textSize = 16f
                        textColor = Color.BLACK
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    nameTv = textView {
                        setCaptionStyle()
                        singleLine = true
                        padding = dip(10)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }

            }.also {
                LocalBroadcastManager.getInstance(context).registerReceiver(selectReceiver, IntentFilter("CAN_SELECTED_ACTION"))
            }
        }

        override fun bind(data: IndicatorItem, position: Int) = bindData(data, position)

        /**
         * A disabled indicator shows "--" with no unit label.
         */
        override fun bindData(data: IndicatorItem, position: Int) {
            nameTv.text = data.name
            var unit = ""
            val result = if (data.isEnabled()) {
                // Type 0 is the body shape: the value is an index into the body shape name list,
                // truncated to an integer.
                if (data.getType() == 0) {
                    val bodyShapeNames = BodyShapeStrategy.buildBodyShapeNames(context)
                    // toInt truncates, so a value of 2.9 selects bodyShapeNames[2], and the body
                    // shape is shown without a unit.
                    val index = data.getValue().toInt()
                    bodyShapeNames[index]
                } else {
                    val localUnit = data.getUnit()
                    unit = IndicatorValueFormatter.getUnitLabel(localUnit, context)
                    // Display type 1 shows the truncated integer, so 72.6 becomes "72", while
                    // still keeping the unit label from the line above.
                    if (data.getDisplayType() == 1) {
                        data.getValue().toInt().toString()
                    } else {
                        IndicatorValueFormatter.formatValue(data.getValue(), unit, data.getType(), context)
                    }
                }
            } else {
                "--"
            }
            // Both branches use the same value, colour and sizes; the only difference is that the
            // unit text is left out when units are hidden.
            if (IndicatorValueFormatter.isUnitHidden()) {
                valueTv.setValueWithUnit(result, 15, context.resources.getColor(R.color.color_26333b), "", 10)
            } else {
                valueTv.setValueWithUnit(result, 15, context.resources.getColor(R.color.color_26333b), unit, 10)
            }
        }

        /**
         * A tap on a cell acts like a tap on its whole row.
         */
        override fun onItemClick(data: IndicatorItem, position: Int) {
            onSelectClick()

        }
    }

    inner class SelectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the KEY_CAN_SELECTED extra reads as false and turns select mode
            // off.
            setSelectMode(intent.getBooleanExtra("KEY_CAN_SELECTED", false))
        }
    }
}
