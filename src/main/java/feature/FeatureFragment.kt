package feature

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ble2.BaseMvpFragment
import app.presenter.WristHomePresenter
import app.user2.UserSession
import app.wrist.callback.ResultListCallback
import broadcast.LocalBroadcast
import bracelet.ui.BraceletListAdapter
import com.calnoto.foreign.main.view.activity.ErosMainActivity

/**
 * The wrist tab, the band's home: the step summary, the heart and sleep cards and the band card,
 * built by WristHomePresenter each time the tab becomes visible or the band's state changes. The
 * band counts as connected while the main screen's BLE link is ready.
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
        LocalBroadcast.getInstance(context).registerReceiver(refreshReceiver, IntentFilter("broadcast_refresh"))
        return recyclerView
    }

    /** Whether the band card shows the band as connected; "broadcast_refresh" may say so before the main screen knows. */
    private var connected = false

    /** The band connecting or sending data, its goal set or its unbinding ("broadcast_refresh") rebuild the list. */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            connected = intent?.getBooleanExtra("key_is_connect", connected) ?: connected
            showDashboard()
        }
    }

    override fun onVisible() {
        connected = (hostActivity as? ErosMainActivity)?.isBleReady ?: false
        showDashboard()
    }

    private fun showDashboard() {
        UserSession.curUser?.let { homePresenter.showDashboard(it.userId, themeColor()) }
    }

    override fun onDestroyView() {
        LocalBroadcast.getInstance(hostActivity).unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }

    override fun onResultList(value: ArrayList<Any?>) {
        adapter.updateItems(ArrayList(value.filterNotNull()), connected)
    }
}
