package app.mine

import action.ActionConstants
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ble2.BaseMvpFragment
import app.user2.UserSession
import broadcast.LocalBroadcast
import com.calnoto.foreign.main.view.activity.ErosMainActivity
import com.calnoto.foreign.user.model.UserModel
import com.calnoto.foreign.user.view.adapter.MineAdapter
import userlist.UserListPresenter
import userlist.UserListView

/**
 * The "mine" tab: the header row (add user, help, settings) above the account's users, the
 * selected one highlighted. A click selects that user and goes to the measure tab; a swipe
 * deletes one. The new-message flag is handed to the tab host's red dot.
 */
class MineFragment : BaseMvpFragment<UserListPresenter, UserListView>(), UserListView,
    MineAdapter.OnUserActionListener {

    private val userListPresenter: UserListPresenter by lazy { UserListPresenter(this) }

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: MineAdapter

    override fun getPresenter(): UserListPresenter = userListPresenter

    override fun createView(context: Context, inflater: LayoutInflater): View {
        recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = MineAdapter(context, themeColor()).setActionListener(this)
        recyclerView.adapter = adapter
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userListPresenter.onCreate()
    }

    override fun showUsers(userModels: List<UserModel>) {
        adapter.replaceUsers(userModels)
        UserSession.curUser?.let { adapter.setSelectedUser(it) }
    }

    /** The mine tab's red dot, through the main screen's "action_red_dog" receiver. */
    override fun setNewFlag(flag: Boolean) {
        LocalBroadcast.getInstance(hostActivity)
            .sendBroadcast(Intent("action_red_dog").putExtra("key_red_dog_flag", flag))
    }

    override fun refreshTheme() {
        adapter.setHighlightColor(themeColor())
    }

    override fun onUserClick(userModel: UserModel) {
        UserSession.setCurrentUser(userModel)
        LocalBroadcast.getInstance(hostActivity).sendBroadcast(Intent(ActionConstants.getActionUserChanged()))
        (hostActivity as? ErosMainActivity)?.tabHost?.setCurrentTab(0)
    }

    override fun onUserDelete(userModel: UserModel) {
        userListPresenter.removeUser(userModel)
    }
}
