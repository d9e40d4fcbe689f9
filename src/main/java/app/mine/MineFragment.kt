package app.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ble2.BaseMvpFragment
import app.ble2.Presenter
import app.user2.UserSession
import com.calnoto.foreign.user.view.adapter.MineAdapter
import com.dravanex.calnoto.R
import shared.common.core.format.WeightFormatter

/**
 * The "mine" tab: the selected user's row, with the name, the last weight (hidden while none is
 * measured) and the last measuring time, and the entries below it (add user, help, settings).
 */
class MineFragment : BaseMvpFragment<Presenter<MineFragment>, MineFragment>() {

    private val minePresenter: Presenter<MineFragment> by lazy { Presenter(this) }

    lateinit var accountNameTv: TextView
    lateinit var measureWeightTv: TextView
    lateinit var timeTv: TextView

    override fun getPresenter(): Presenter<MineFragment> = minePresenter

    override fun createView(context: Context, inflater: LayoutInflater): View {
        val view = inflater.cloneInContext(context).inflate(R.layout.mine_user_member_item_view, null, false)
        accountNameTv = view.findViewById(R.id.accountNameTv)
        measureWeightTv = view.findViewById(R.id.measureWeightTv)
        timeTv = view.findViewById(R.id.timeTv)
        // Below the user, the entries of MineAdapter's header row: add a user, help, and settings.
        val page = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        page.addView(view)
        page.addView(MineAdapter(context, themeColor()).onCreateViewHolder(page, 0).itemView)
        return page
    }

    override fun onVisible() {
        showUser()
    }

    /** Shows the session's selected user; with none signed in the row stays empty. */
    fun showUser() {
        val user = UserSession.curUser ?: return
        val ctx = requireHostActivity()
        accountNameTv.text = user.showName
        if (user.weight != 0.0f) {
            measureWeightTv.visibility = View.VISIBLE
            measureWeightTv.text = WeightFormatter.formatWeight(user.weight, ctx)
            measureWeightTv.setTextColor(themeColor())
        } else {
            measureWeightTv.visibility = View.GONE
        }
        val time = user.getMeasureTimeText(ctx)
        if (time.isNullOrEmpty()) {
            timeTv.visibility = View.GONE
        } else {
            timeTv.visibility = View.VISIBLE
            timeTv.text = time
        }
    }
}
