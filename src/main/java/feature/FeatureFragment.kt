package feature

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ble2.BaseMvpFragment
import app.presenter.WristHomePresenter
import app.user2.UserSession
import app.wrist.callback.ResultListCallback
import bracelet.ui.BraceletListAdapter
import com.calnoto.foreign.main.view.activity.ErosMainActivity

/**
 * The wrist tab, the band's home: the step summary, the heart and sleep cards and the band card,
 * built by WristHomePresenter each time the tab becomes visible. The band counts as connected
 * while the main screen's BLE link is ready.
 */
class FeatureFragment : BaseMvpFragment<WristHomePresenter, ResultListCallback>(), ResultListCallback {

    private val homePresenter: WristHomePresenter by lazy { WristHomePresenter(this) }

    lateinit var adapter: BraceletListAdapter

    override fun getPresenter(): WristHomePresenter = homePresenter

    override fun createView(context: Context, inflater: LayoutInflater): View {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = BraceletListAdapter(context, ArrayList(), homePresenter)
        recyclerView.adapter = adapter
        return recyclerView
    }

    override fun onVisible() {
        UserSession.curUser?.let { homePresenter.showDashboard(it.userId, themeColor()) }
    }

    override fun onResultList(value: ArrayList<Any?>) {
        adapter.updateItems(ArrayList(value.filterNotNull()), (hostActivity as? ErosMainActivity)?.isBleReady ?: false)
    }
}
