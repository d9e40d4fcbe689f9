/*
 * Builds a month calendar card: a header with the month label between previous and next arrows, a
 * row of weekday names, and a seven-column grid of DayCell views fed by a section adapter.
 * createView must run before bind, because bind writes to the lateinit header text and grid views.
 * bind takes a month's data, sets the label, pre-selects the day matching the month's date, hands
 * the day list to the adapter and sizes the grid to whole rows. DayCell.bind draws one day from
 * its flags, and DayCell.bindData moves the single isSelected flag to its day, then either toggles
 * checking (multi-select, tracked in selectedMap by position) or redraws the old and new selected
 * cells. The arrows only shift curMonth and pass it to onDateChanged, and the grid changes only
 * when bind is called with new data.
 */
package app.history

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarDayData
import app.calendar.CalendarMonthData
import app.list.ItemHolder
import app.list.SimpleSectionAdapter
import app.locale.LocaleUtils
import app.ble3.Logger
import app.ui.view.horizontalLayoutFactory
import app.util.formatDate
import app.util.generateViewId
import app.view.ViewHelper
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import java.util.Calendar
import java.util.Date

/**
 * highlightColor tints the data dot, the selection indicator, today's number and the check image;
 * curMonth is the month the arrows step from; isMultiSelect switches DayCell between checking days
 * and single selection.
 */
class CalendarMonthHolder(
    val highlightColor: Int,
    var curMonth: Date = DateUtils.getCurrentDate(),
    val isMultiSelect: Boolean = false
) : ItemHolder<CalendarMonthData>() {
    lateinit var dateTv: TextView
    lateinit var prevArrow: ImageView
    lateinit var nextArrow: ImageView
    lateinit var calendarRey: RecyclerView
    var onItemClick: ((CalendarDayData) -> Unit)? = null
    /**
     * Invoked only in multi-select mode, with the day and its new checked state; onItemClick is
     * invoked only in single-select mode.
     */
    var onItemCheck: ((CalendarDayData, Boolean) -> Unit)? = null
    var onDateChanged: ((Date) -> Unit)? = null
    /**
     * Lets bind skip all work when handed a month equal (by equals) to the one already shown.
     */
    private var currentData: CalendarMonthData? = null

    /**
     * Maps adapter positions to checked days; it is filled by bind, DayCell.bind and bindData, and
     * cleared only when bind receives new month data.
     */
    val selectedMap = HashMap<Int, CalendarDayData>()
    /**
     * Creates a DayCell for every item; DayCell is inner so it can read highlightColor,
     * selectedMap and this adapter.
     */
    val adapter = SimpleSectionAdapter<CalendarDayData>(holderFactory = { DayCell() })

    inner class DayCell : ItemHolder<CalendarDayData>() {
        lateinit var dayTv: TextView
        lateinit var dayBgRl: RelativeLayout
        lateinit var hasDataDotView: ImageView
        lateinit var compareImage: ImageView

        override fun createView(context: Context) = context.relativeLayout {
            // Each cell is itemHeight tall, which is why bind can size the grid as rows times
            // itemHeight.
            layoutParams = ViewGroup.LayoutParams(matchParent, itemHeight)
            // A fixed 25 by 29 dp box behind the number; bind sets its background to the selection
            // indicator or clears it.
            dayBgRl = relativeLayout {
            }.lparams(width = dip(25), height = dip(29)) {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            dayTv = textView {
                id = generateViewId()
                textColor = Color.BLACK
            }.lparams {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            // The check image and the data dot sit in the same spot under the number; bind leaves
            // at most one of them visible.
            compareImage = imageView {
                visibility = View.GONE
            }.lparams {
                below(dayTv)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            hasDataDotView = imageView {
                id = generateViewId()
                // The dot bitmap is passed through ImageUtils.replaceColorPix with highlightColor
                // before being shown.
                setImageDrawable(
                    BitmapDrawable(
                        ImageUtils.replaceColorPix(
                            highlightColor,
                            BitmapFactory.decodeResource(context.resources, R.drawable.data_dot)
                        )
                    )
                )
            }.lparams(width = dip(8), height = dip(8)) {
                below(dayTv)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }

        override fun bind(data: CalendarDayData, position: Int) {
            // Out-of-month filler cells are hidden and return early. In-month days make the cell
            // visible again, since a recycled cell may have been hidden before.
            if (!data.isInMonth) {
                ViewHelper.applyTo(itemView, HideViewAction)
                return
            }
            itemView.visibility = View.VISIBLE
            context.dip(3)
            dayTv.text = data.date.formatDate("d")
            dayTv.textColor = Color.BLACK

            // Starting from null means any state without an indicator clears the background a
            // recycled cell may still carry; both marks are reset below for the same reason.
            var bitmapDrawable: BitmapDrawable? = null
            hasDataDotView.visibility = View.GONE
            compareImage.visibility = View.GONE
            if (isMultiSelect) {
                // A day counts as checked if its own flag is set or bind pre-selected its
                // position, and both are brought in step here; for example, if bind put index 12
                // in selectedMap, the cell at 12 gets isChecked set and a white number on the
                // indicator.
                if (data.isChecked || selectedMap.containsKey(position)) {
                    data.isChecked = true
                    selectedMap[position] = data
                    bitmapDrawable = BitmapDrawable(
                        ImageUtils.replaceColorPix(
                            highlightColor,
                            BitmapFactory.decodeResource(
                                context.resources,
                                R.drawable.indicator_select
                            )
                        )
                    )
                    dayTv.textColor = Color.WHITE
                } else if (data.isToday) {
                    // Unchecked days have their flag cleared; today is drawn in highlightColor,
                    // with the dot if it has data.
                    data.isChecked = false
                    dayTv.textColor = highlightColor
                    if (data.hasData) {
                        hasDataDotView.visibility = View.VISIBLE
                    }
                } else if (data.hasData) {
                    data.isChecked = false
                    compareImage.visibility = View.GONE
                    hasDataDotView.visibility = View.VISIBLE
                }
            } else {
                // Single-select reads isSelected, which bindData maintains, instead of isChecked
                // and selectedMap.
                if (data.isSelected) {
                    bitmapDrawable = BitmapDrawable(
                        ImageUtils.replaceColorPix(
                            highlightColor,
                            BitmapFactory.decodeResource(
                                context.resources,
                                R.drawable.indicator_select
                            )
                        )
                    )
                    dayTv.textColor = Color.WHITE
                } else if (data.isToday) {
                    dayTv.textColor = highlightColor
                    if (data.hasData) {
                        hasDataDotView.visibility = View.VISIBLE
                    }
                } else if (data.hasData) {
                    // For a day with data, the check image takes the place of the dot when
                    // hasCompareImage is set.
                    if (data.hasCompareImage) {
                        compareImage.setImageBitmap(checkBitmap)
                        compareImage.visibility = View.VISIBLE
                    } else {
                        compareImage.visibility = View.GONE
                        hasDataDotView.visibility = View.VISIBLE
                    }
                }
            }
            dayBgRl.background = bitmapDrawable
        }

        // One pass over every item records the last previously selected position as clickPosition,
        // then marks as selected only items on the same day as data, keeping the last as
        // checkPosition. Example: day 5 selected and data at position 9 gives clickPosition 5 and
        // checkPosition 9. With no prior selection clickPosition stays -1, and with no matching
        // date checkPosition stays -1.
        override fun bindData(data: CalendarDayData, position: Int) {
            var clickPosition = -1
            var checkPosition = -1
            adapter.items().forEachIndexed { pos, it ->
                if (it.isSelected) {
                    clickPosition = pos
                }
                it.isSelected = DateUtils.isSameDay(it.date, data.date)
                if (it.isSelected) {
                    checkPosition = pos
                }
            }
            // Multi-select toggles the day's checked flag, mirrors it in selectedMap under
            // checkPosition, reports the new state and redraws only that cell.
            if (isMultiSelect) {
                if (data.isChecked) {
                    data.isChecked = false
                    selectedMap.remove(checkPosition)
                    onItemCheck?.invoke(data, false)
                } else {
                    data.isChecked = true
                    selectedMap[checkPosition] = data
                    onItemCheck?.invoke(data, true)
                }
                adapter.notifyItem(checkPosition)
            } else {
                // Refreshing both positions removes the indicator from the old day and draws it on
                // the new one before the listener runs.
                adapter.refreshItem(clickPosition)
                adapter.refreshItem(checkPosition)
                onItemClick?.invoke(data)
            }

        }
    }

    /** Sets the action run with the day tapped. */
    fun setOnDaySelectedListener(listener: (CalendarDayData) -> Unit) {
        onItemClick = listener
    }

    /** Sets the action run with the month moved to by the arrows. */
    fun setOnMonthChangedListener(listener: (Date) -> Unit) {
        onDateChanged = listener
    }

    /** The calendar this card shows. */
    val calendarView: CalendarMonthHolder
        get() = this

    /** Redraws every day cell, so changed day flags show. */
    fun refresh() = adapter.notifyDataChanged()

    /**
     * 45 dp converted with the holder's context, computed once on first use for cell height and
     * grid height.
     */
    val itemHeight by lazy { context.dip(45) }


    override fun createView(context: Context): View {
        return context.relativeLayout {
            val dayNames = ArrayList<String>()
            // Short weekday names come from a DateUtils map, inverted and sorted, and its values
            // are used in iteration order as the column headers.
            val calendarNames = DateUtils.invertAndSortMap(DateUtils.getDisplayNames2(Calendar.DAY_OF_WEEK, Calendar.SHORT))
            Logger.d("HistoryCalendarHc", "大小: " + calendarNames.size)
            calendarNames.forEach { (key, value) ->
                Logger.d("HistoryCalendarHc", "  周:  $key")
                dayNames.add(value)
            }
            backgroundColor = Color.TRANSPARENT
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrapContent)

            dateTv = textView {
                id = generateViewId()
                // This placeholder label is replaced by bind.
                text = "2016年10月"
                textSize = 16f
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(width = wrapContent, height = dip(40)) {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            prevArrow = imageView {
                id = generateViewId()
                scaleType = ImageView.ScaleType.CENTER
                // In right-to-left layouts the arrow images are swapped
                if (LocaleUtils.isRightToLeft()) {
                    setImageBitmap(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.drawable.history_next
                        )
                    )
                } else {
                    setImageBitmap(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.drawable.history_prev
                        )
                    )
                }
                setOnClickListener {
                    // Steps curMonth back one month and reports it; nothing in the card is redrawn
                    // here.
                    curMonth = DateUtils.getDifferMonth(curMonth, -1)
                    onDateChanged?.invoke(curMonth)
                }
            }.lparams(width = dip(40), height = dip(40)) {
                // The previous arrow sits 50 dp from the start edge, mirroring the next arrow 50
                // dp from the end around the centered label.
                marginStart = dip(50)
            }

            nextArrow = imageView {
                id = generateViewId()
                scaleType = ImageView.ScaleType.CENTER
                if (LocaleUtils.isRightToLeft()) {
                    setImageBitmap(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.drawable.history_prev
                        )
                    )

                } else {
                    setImageBitmap(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.drawable.history_next
                        )
                    )

                }
                setOnClickListener {
                    curMonth = DateUtils.getDifferMonth(curMonth, 1)
                    onDateChanged?.invoke(curMonth)
                }
            }.lparams(width = dip(40), height = dip(40)) {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd = dip(50)
            }

            val weekLayout = ankoView(horizontalLayoutFactory, 1) {
                id = generateViewId()
                for (column in 0..dayNames.lastIndex) {
                    textView {
                        id = generateViewId()
                        text = dayNames[column]
                        textSize = 14f
                        // The first and last header columns are gray and the rest black.
                        textColor = if (column == 0 || column == (dayNames.size - 1))
                            Color.GRAY
                        else
                            Color.BLACK
                        gravity = Gravity.CENTER
                        setLines(1)
                    }.lparams(width = 0, height = matchParent) {
                        // Zero width with weight 1 gives each weekday name an equal share of the
                        // row.
                        weight = 1f
                    }
                }
            }.lparams(width = matchParent, height = dip(30)) {
                below(dateTv)
            }

            calendarRey = recyclerView {
                id = generateViewId()
                // Seven columns line up with the weekday header, so list index i falls in row i /
                // 7 and column i % 7.
                layoutManager = GridLayoutManager(context, 7)
                adapter = this@CalendarMonthHolder.adapter
            }.lparams(width = matchParent, height = wrapContent) {
                below(weekLayout)
            }
        }
    }

    override fun bind(data: CalendarMonthData, position: Int) {
        if (currentData == data) return
        currentData = data
        // Calendar.MONTH is zero-based, and that value is used directly as the key into the
        // inverted map of short month names.
        val year = DateUtils.getCalendarField(data.date, Calendar.YEAR)
        val month = DateUtils.getCalendarField(data.date, Calendar.MONTH)
        val template = DateUtils.invertAndSortMap(DateUtils.getDisplayNames2(Calendar.MONTH, Calendar.SHORT))
        val monthStr = "$year   ${template[month]}"
        Logger.d("HistoryCalendarHc", "year$year    moth$month    str$monthStr")
        // The label is the year, three spaces, then the short month name.
        dateTv.text = "$year   ${template[month]}"
        // Pre-selects the first day in the list whose date matches the month's own date.
        // selectedMap is cleared first, so entries from a previously shown month do not remain.
        selectedMap.clear()
        for (index in 0 until data.dataList.size) {
            val day = data.dataList[index]
            if (DateUtils.isSameDay(data.date, day.date)) {
                selectedMap[index] = day
                break
            }
        }
        // Cells are built from dataList as given, so the order of its items decides where each day
        // lands in the grid.
        adapter.setNewData(data.dataList)
        // Rounds up to whole rows: 35 days give 5 rows, 36 give 6 rows, so the grid is 6 *
        // itemHeight tall; an empty list gives height 0.
        val lineCount = data.dataList.size / 7 + (if (data.dataList.size % 7 == 0) 0 else 1)
        calendarRey.layoutParams.height = lineCount * itemHeight
    }

    /**
     * Built once on first use with highlightColor and shared as the check image of every cell.
     */
    val checkBitmap by lazy {
        ImageUtils.replaceColorPix(context, R.drawable.correct_image, highlightColor)
    }
}
