/*
 * Binds one WristDataItem into a list row and picks the layout by comparing the item's title with
 * localized strings. Heart rate and sleep rows format their content with unit spans. Every row
 * other than the bracelet shows a dated state line, while the bracelet row shows connection state
 * and a battery level. A click listener set on each bind sends taps to the presenter, or shows a
 * toast when a non-bracelet row has no content. Views are looked up once in init and reused across
 * binds.
 */
package app.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.devices.KingDeviceRepository
import app.model.ThemeColorView
import app.presenter.WristHomePresenter
import app.sleep.chart.ChartStyler
import app.wrist.model.WristDataItem
import com.calnoto.foreign.domain.other.data.DateUtils
import com.dravanex.calnoto.R
import prefs.PreferenceHelper
import views.ViewUtils
import toast.ToastUtils
import java.util.Date

class DataViewHolder (private val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val logoView: ImageView
    private val descView: TextView
    private val stateView: TextView
    private val contentView: TextView
    private val batteryLayout: LinearLayout
    private val batteryView: TextView
    private val batteryIcon: ImageView
    private val dividerView: View
    private val rootLayout: RelativeLayout
    /**
     * Each holder makes its own repository, used only to tell a bound but disconnected bracelet
     * from having no bracelet at all.
     */
    private val deviceManager: KingDeviceRepository = KingDeviceRepository()
    fun bindData(data: WristDataItem, presenter: WristHomePresenter, isConnected: Boolean) {
        // The theme colour is read on every bind, so a changed theme shows the next time the row
        // is bound.
        val themeColor = PreferenceHelper.getInstance().getInt("theme_color", ThemeColorView.COLOR_OCEAN, true)
        logoView.setImageBitmap(data.image())
        descView.text = data.title()
        ViewUtils.setTextColor(contentView, themeColor)
        val noDataMsg = context.getString(R.string.no_data_for_now)
        // The row type depends on exact string equality with the current locale's resource text.
        if (data.title() == context.resources.getString(R.string.heartRate)) {
            if (TextUtils.isEmpty(data.content())) {
                contentView.text = noDataMsg
            } else {
                contentView.text = ChartStyler.buildUnitSpan(data.content(), context.getString(R.string.heartRateUnit))
            }
        } else if (data.title() == context.resources.getString(R.string.sleep)) {
            if (!TextUtils.isEmpty(data.content())) {
                // Content is a total minute count and must parse as an integer or toInt throws;
                // element 0 of the result is shown with the hour unit and element 1 with the
                // minute unit.
                val timeStrings = DateUtils.formatMinutesAsHm(data.content().toInt())
                contentView.text = ChartStyler.buildUnitSpan(timeStrings[0], context.getString(R.string.hour_small))
                // Append keeps the hour span and adds the minute span after it.
                contentView.append(ChartStyler.buildUnitSpan(timeStrings[1], context.getString(R.string.minute)))
            } else {
                contentView.text = noDataMsg
            }
        }

        if (data.title() != context.resources.getString(R.string.wisdom_bracelet)) {
            batteryLayout.visibility = View.GONE
            contentView.visibility = View.VISIBLE
            // Zero means no reading, so the state line is cleared instead of showing epoch time.
            if (data.timestamp() == 0L) {
                stateView.text = ""
            } else {
                // Timestamps shorter than 13 digits are in seconds; convert to milliseconds
                if (data.timestamp().toString().length < 13) {
                    // For example, a 10-digit value is multiplied by 1000 to reach 13 digits. The
                    // item itself is updated, so a later bind of the same item sees 13 digits and
                    // does not multiply again.
                    data.setTimestamp(data.timestamp() * 1000)
                }
                val date = Date(data.timestamp())
                val dateString = DateUtils.formatDate(date)
                stateView.text = dateString
            }
        } else {
            batteryLayout.visibility = View.VISIBLE
            contentView.visibility = View.GONE
            if (!isConnected) {
                batteryView.visibility = View.GONE
                batteryIcon.visibility = View.GONE

                // A found wrist device means it is bound but not connected; null means no device
                // is bound.
                deviceManager.findWristDevice()?.let {
                    stateView.text = context.resources.getText(R.string.unconnectedDevice)
                } ?: run {
                    stateView.text = context.resources.getText(R.string.noBindDevice)
                }
            } else {
                stateView.text = context.resources.getText(R.string.measurefragment_connected)
                batteryView.visibility = View.VISIBLE
                batteryIcon.visibility = View.VISIBLE
                val battery = data.batteryLevel()
                batteryView.text = "$battery%"
                // 76–100 gives the full icon, 51–75 standard, 26–50 center, and anything else low,
                // including values above 100. For example, 60 picks standard.
                batteryIcon.background = when (battery) {
                    in 76..100 -> context.resources.getDrawable(R.drawable.battery_full_grey)
                    in 51..75 -> context.resources.getDrawable(R.drawable.battery_standard_grey)
                    in 26..50 -> context.resources.getDrawable(R.drawable.battery_center_grey)
                    else -> context.resources.getDrawable(R.drawable.battery_low_grey)
                }
            }
        }
        // INVISIBLE keeps the divider's space, so row height stays the same either way.
        dividerView.visibility = if (data.isDividerHidden) View.INVISIBLE else View.VISIBLE
        // The listener is replaced on each bind and captures this bind's data and isConnected.
        rootLayout.setOnClickListener {
            when {
                // Non-bracelet rows with empty content show a toast instead of opening detail. The
                // bracelet row always reaches the presenter, connected or not.
                data.title() != context.resources.getString(R.string.wisdom_bracelet) -> {
                    if (TextUtils.isEmpty(data.content())) {
                        ToastUtils.showToast(context, noDataMsg)
                    } else {
                        presenter.onItemClick(data.title(), isConnected)
                    }
                }

                else -> {
                    presenter.onItemClick(data.title(), isConnected)
                }
            }
        }
    }

    /**
     * Views are looked up once here so that bindData does no lookups.
     */
    init {
        logoView = itemView.findViewById(R.id.item_logo_iv)
        descView = itemView.findViewById(R.id.item_desc_tv)
        stateView = itemView.findViewById(R.id.item_state_tv)
        contentView = itemView.findViewById(R.id.item_content_tv)
        batteryLayout = itemView.findViewById(R.id.item_battery_ll)
        batteryView = itemView.findViewById(R.id.item_battery_tv)
        batteryIcon = itemView.findViewById(R.id.item_battery_iv)
        dividerView = itemView.findViewById(R.id.item_divider)
        rootLayout = itemView.findViewById(R.id.root)
    }
}
