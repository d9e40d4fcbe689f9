/*
 * Binds the step summary row: an arc that shows the step count against the target, calorie and
 * distance text, and a raised floating panel. The arc's rect click and the panel click share one
 * rule: they open the bracelet activity through the presenter unless calorie and distance are both
 * empty, in which case a toast is shown. The theme colour is reapplied to the step layout on every
 * bind.
 */
package app.viewholder

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ThemeColorView
import app.presenter.WristHomePresenter
import app.wrist.model.StepData
import com.calnoto.foreign.wrist.widget.StepArcView
import com.dravanex.calnoto.R
import prefs.PreferenceHelper
import views.ViewUtils
import toast.ToastUtils

class StepViewHolder(private val context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val stepLayout: LinearLayout
    private val floatLayout: LinearLayout
    private val stepArcView: StepArcView
    private val calorieView: TextView
    private val distanceView: TextView
    /**
     * Gives the anonymous click listener below access to the holder's context.
     */
    fun getContext(): Context {
        return context
    }

    fun bindData(stepData: StepData, presenter: WristHomePresenter) {
        val themeColor = PreferenceHelper.getInstance().getInt("theme_color", ThemeColorView.COLOR_OCEAN, true)
        ViewUtils.setBackgroundColor(stepLayout, themeColor)
        // Empty target or step text counts as 0. Any other text must be integer text or toInt
        // throws.
        val target = if (TextUtils.isEmpty(stepData.stepTarget())) {
            0
        } else {
            stepData.stepTarget().toInt()
        }
        val progress = if (TextUtils.isEmpty(stepData.stepNum())) {
            0
        } else {
            stepData.stepNum().toInt()
        }
        // The target is passed first and the current step count second.
        stepArcView.updateProgress(target, progress)
        // Replaced on each bind, so the listener reads this bind's stepData.
        stepArcView.setOnRectFClickListener(object : StepArcView.RectClickListener {
            override fun onRectClick() {
                if (TextUtils.isEmpty(stepData.calorie()) && TextUtils.isEmpty(stepData.distance())) {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.no_data_for_now))
                } else {
                    presenter.openBraceletActive()
                }
            }
        })
        if (!TextUtils.isEmpty(stepData.calorie())) {
            calorieView.text = stepData.calorie()
        }
        if (!TextUtils.isEmpty(stepData.distance())) {
            // Distance is stored in meters; shown in kilometers
            distanceView.text = (stepData.distance().toInt().toFloat() / 1000).toString()
        }
        // Elevation exists only from Lollipop on, so older devices show the panel without a
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatLayout.elevation = 10f
        }
        floatLayout.setOnClickListener {
            if (TextUtils.isEmpty(stepData.calorie()) && TextUtils.isEmpty(stepData.distance())) {
                ToastUtils.showToast(
                    context,
                    context.getString(R.string.no_data_for_now)
                )
            } else {
                presenter.openBraceletActive()
            }
        }
    }

    /**
     * Views are looked up once here so that bindData does no lookups.
     */
    init {
        stepLayout = itemView.findViewById(R.id.item_step_ll)
        floatLayout = itemView.findViewById(R.id.item_float_ll)
        stepArcView = itemView.findViewById(R.id.item_step_view)
        calorieView = itemView.findViewById(R.id.item_calorie_tv)
        distanceView = itemView.findViewById(R.id.item_distance_tv)
    }
}
