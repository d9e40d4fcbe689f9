package feature

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ble2.BaseMvpFragment
import app.ble2.Presenter
import app.user2.UserSession
import app.wrist.repository.WristDataRepository
import com.dravanex.calnoto.R
import prefs.PreferenceHelper

/**
 * The wrist tab: the latest day's steps against the step goal (5000 when none is stored), with
 * the calories burned and the distance of that day. Empty while there is no band data.
 */
class FeatureFragment : BaseMvpFragment<Presenter<FeatureFragment>, FeatureFragment>() {

    private val featurePresenter: Presenter<FeatureFragment> by lazy { Presenter(this) }

    lateinit var stepTv: TextView
    lateinit var goalTv: TextView
    lateinit var caloriesTv: TextView
    lateinit var distanceTv: TextView

    override fun getPresenter(): Presenter<FeatureFragment> = featurePresenter

    override fun createView(context: Context, inflater: LayoutInflater): View {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        stepTv = TextView(context)
        goalTv = TextView(context)
        caloriesTv = TextView(context)
        distanceTv = TextView(context)
        listOf(stepTv, goalTv, caloriesTv, distanceTv).forEach { root.addView(it) }
        return root
    }

    override fun onVisible() {
        showSummary()
    }

    fun showSummary() {
        val user = UserSession.curUser ?: return
        val days = WristDataRepository.findDeduplicatedByUserId(user.userId)
        if (days.isEmpty()) {
            listOf(stepTv, goalTv, caloriesTv, distanceTv).forEach { it.text = "" }
            return
        }
        val day = days[0]
        val goal = PreferenceHelper.getInstance().getInt("sp_key_goal_step", 5000)
        stepTv.text = day.walkStep.toString()
        goalTv.text = getString(R.string.wisdom_bracelet) + " " + goal
        caloriesTv.text = day.burnCalories.toString()
        distanceTv.text = day.distance.toString()
    }
}
