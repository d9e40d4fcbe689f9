/*
 * Renders the header row, which holds a switch that turns a custom heart-rate interval on or off
 * and a row that shows the chosen beats-per-minute value. inflateView caches the views and builds
 * a number picker, so it must run before bind, which needs both. Picking a number stores it in
 * preferences, notifies the presenter, rewrites the label and saves the interval through the
 * presenter. Turning the switch on opens the picker and shows the value row, turning it off hides
 * that row, and either change is passed to the presenter.
 */
package bracelet.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.list.ItemHolder
import app.presenter.HeartRateZonePresenter
import app.wrist.model.HeartRateSwitchItem
import com.calnoto.foreign.other.widget.datapicker.BaseDataPickerDialog
import com.calnoto.foreign.other.widget.datapicker.number.NumberPickerDialogBuilder
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton
import com.dravanex.calnoto.R
import prefs.PreferenceHelper

class SwitchViewHolder(private val heartRateMax: Int, private val presenter: HeartRateZonePresenter, context: Context) : ItemHolder<HeartRateSwitchItem>(){
    lateinit  var switchBtn: SwitchButton
    lateinit var maxHeartDv : View
    lateinit var maxHeartRly : LinearLayout
    lateinit var maxHeartMinTv : TextView
    lateinit var chooseDialog: BaseDataPickerDialog

    override fun inflateView(context: Context): View {
        // When nothing has been stored, 150 is used, so a fresh install opens the picker at 150
        // within the 30 to 225 range set below.
        val heartRate = PreferenceHelper.getInstance().getInt("key_define_heart_rate_interval_value", 150)
        // The picker is built once per holder, and its starting value is read only at this point.
        // Later selections do not reset it from preferences.
        chooseDialog = NumberPickerDialogBuilder().setMaxValue(225).setMinValue(30).setCurrentValue(heartRate)
                .setOnValueSelectedListener { number -> onHeartRateSelected(presenter, this@SwitchViewHolder, context, number) }.setThemeColor(heartRateMax).setContext(context).build()
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_heart_max_head,null)
        switchBtn = view.findViewById(R.id.heartRate_max_switch)
        maxHeartDv = view.findViewById(R.id.heartRate_max_setDv)
        maxHeartRly = view.findViewById(R.id.heartRate_max_setRl)
        maxHeartMinTv = view.findViewById(R.id.heartRate_max_setTv)
        // Tapping the value row opens the same picker instance that the switch opens.
        maxHeartRly.setOnClickListener(ClickDelegate { chooseDialog.show() })
        return view
    }

    override fun bind(data: HeartRateSwitchItem, position: Int) {
        switchBtn.setThemeColor(heartRateMax)
        switchBtn.setChangeListener(object : SwitchButton.SwitchListener{
            override fun onCheckChanged(checked: Boolean) {
                // The isShowing check keeps show from being called again while the picker is
                // already open.
                if (checked && !chooseDialog.isShowing) {
                    chooseDialog.show()
                }
                maxHeartDv.visibility = if (checked) View.VISIBLE else View.GONE
                maxHeartRly.visibility = if (!checked) View.GONE else View.VISIBLE
                presenter.setHeartRateIntervalEnabled(checked)
            }

            override fun onTargetCheckChanged(switchInt: Int, checked: Boolean) {

            }
        })
        // The switch state comes from the presenter, while the number comes straight from
        // preferences.
        val enable = presenter.getHeartRateIntervalEnabled()
        val heartRate = PreferenceHelper.getInstance().getInt("key_define_heart_rate_interval_value", 150)
        switchBtn.setChecked(enable)

        if (enable) {
            maxHeartRly.visibility = View.VISIBLE
            maxHeartDv.visibility = View.VISIBLE
            // The label is the string resource plus a space and the number. For example, a stored
            // 72 yields that text followed by " 72".
            maxHeartMinTv.text = (context.resources
                    .getString(R.string.numberOfHeartbeatsPerMinute) + " "
                    + heartRate)
        } else {
            maxHeartRly.visibility = View.GONE
            maxHeartDv.visibility = View.GONE
        }
    }

    private fun onHeartRateSelected(presenter: HeartRateZonePresenter, holder: SwitchViewHolder, context: Context, number: Int) {
        // The new value is written before the presenter is notified and before the label changes.
        PreferenceHelper.getInstance().getEditor().putInt("key_define_heart_rate_interval_value", number).apply()
        presenter.onHeartRateIntervalChanged()
        holder.maxHeartMinTv.setText(context.getResources().getString(R.string.numberOfHeartbeatsPerMinute) + " " + number)
        // The enabled flag is reread from the presenter, so the saved interval carries the current
        // switch state.
        presenter.saveHeartRateInterval(number, presenter.getHeartRateIntervalEnabled())
    }}
