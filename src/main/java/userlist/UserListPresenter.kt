/*
 * Keeps a user-list screen in step with the account data. It loads the list, reloads it when local
 * broadcasts or a changed group list show it is stale, and refreshes the current user's last
 * measurement time. onCreate registers the broadcast receiver and onDestroy removes it; onResume
 * also asks the server for the group list and the unread flag. userModels holds the last list
 * UserListSubscriber delivered, and a local removal edits that list.
 */
package userlist

import connection.ConnectionChecker
import action.ActionConstants
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import app.devicesync2.MeasuredDataRepository
import app.ble3.Logger
import app.measure.ble.NewMeasurePresenter
import app.profile.UserProfileRepository
import app.user.UserApi
import cache.AppCallback
import com.google.gson.JsonObject
import com.calnoto.foreign.main.view.activity.ErosMainActivity
import com.calnoto.foreign.user.model.UserModel
import config.FeatureFlags
import exception.ErrorCodeException
import scale.model.MeasureRecord as MeasuredData
import prefs.PreferenceStore
import app.user2.UserSession
import toast.ToastUtils

class UserListPresenter(view: UserListView) : Presenter<UserListView>(view) {
    /**
     * Null until the first non-null list arrives from getUserList.
     */
    private var userModels: List<UserModel>? = null
    private val api = UserApi()
    private val settings by lazy { ConnectionChecker() }
    override fun onCreate() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_user_list_update")
        intentFilter.addAction("action_themecolor")
        intentFilter.addAction(NewMeasurePresenter.ACTION_NEW_MEASURE_DATA)
        intentFilter.addAction(ActionConstants.getActionUserChanged())
        intentFilter.addAction( ActionConstants.getActionUserUpdated())
        intentFilter.addAction("action_delete_history_data")
        localBroadcastManager.registerReceiver(receiver, intentFilter)
        updateCurrentUserHistory()
        loadUserList()
    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(receiver)
    }

    override fun onResume() {
        updateCurrentUserHistory()
        // Status is fetched in every case except multi-user mode without a login, where the unread
        // flag is only cleared.
        if (FeatureFlags.isMultiUserEnabled()) {
            if (settings.isLoggedIn) {
                // 已登录则请求new_flag
                loadUserStatus()
            } else {
                view.setNewFlag(false)
            }
        } else {
            loadUserStatus()
        }
    }

    fun removeUser(user: UserModel) {
        // Only multi-user mode without a login skips the server: the user goes to
        // settings.selectUser and is then switched or removed locally.
        if (FeatureFlags.isMultiUserEnabled()) {
            if (settings.isLoggedIn) {
                deleteUserRemote(user)
            } else {
                settings.selectUser(user.userId)
                selectOrRemoveUser(user)
            }
        } else {
            deleteUserRemote(user)
        }
    }

    private fun deleteUserRemote(user: UserModel) {
        api.deleteUser(user.userId).subscribe(object : DefaultSubscriber<JsonObject?>() {
            // onCompleted runs only when the delete succeeded, so the local list changes only
            // after the server accepts it.
            override fun onCompleted() {
                selectOrRemoveUser(user)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Only ErrorCodeException messages are toasted; other failures are left to
                // DefaultSubscriber.
                if (e is ErrorCodeException) {
                    ToastUtils.showToast(view.requireHostActivity(), e.message)
                }
            }
        })
    }

    private fun selectOrRemoveUser(user: UserModel) {
        val current: UserModel? = UserSession.getCurrentUser()
        // Removing the current user switches to the default user and shows tab 0 instead of
        // editing the list. getDefaultUser must not return null, and the host must be an
        // ErosMainActivity.
        if (current != null && user.userId == current.userId) {
            // switch to the default user
            val registered = UserSession.getDefaultUser()!!
            UserSession.setCurrentUser(registered)
            (view.requireHostActivity() as ErosMainActivity).showTab2(0)
        } else {
            // Needs a list already delivered by UserListSubscriber and held as an ArrayList; that
            // same instance is edited and shown again.
            val list = userModels as ArrayList<UserModel>
            list.remove(user)
            view.showUsers(list)
        }
    }

    private fun loadUserStatus() {
        val cache = AppCallback.getInstance(view.requireHostActivity())
        api.userGroups.subscribe(object : DefaultSubscriber<JsonObject?>() {
            override fun onNext(o: JsonObject?) {
                if (o == null) return
                val status = o["status_code"]
                // Only status_code "20000" with group_names counts; any other reply changes
                // nothing.
                if (status?.asString == "20000" && o.has("group_names")) {
                    val data = o["group_names"].asJsonArray
                    // Reloads only when nothing is cached or the names differ. For example, cached
                    // [a,b] with reply [a,b] does nothing, while reply [a] is stored and triggers
                    // a reload.
                    if (cache["key_cache_user_list"] != null) {
                        if (cache["key_cache_user_list"] != data) {
                            cache.put("key_cache_user_list", data)
                            loadUserList()
                        }
                    } else {
                        cache.put("key_cache_user_list", data)
                        loadUserList()
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                Logger.logError("hr", "请求用户列表数据出错", e)
            }
        })

        // 查询未读红点
        val lastId = PreferenceStore.getLong("key_system_last_id", 0L)
        // Asks about unread items after key_system_last_id, which is 0 when unset. A new_flag of 1
        // shows the dot; any other value hides it.
        api.getNewFlag(lastId).subscribe(object : DefaultSubscriber<JsonObject?>() {
            override fun onNext(o: JsonObject?) {
                if (o == null) return
                val flag = o["new_flag"].asInt
                if (flag == 1) {
                    view.setNewFlag(true)
                } else {
                    view.setNewFlag(false)
                }
            }
        })
    }

    inner class UserListSubscriber : DefaultSubscriber<List<UserModel>?>() {
        override fun onNext(userList: List<UserModel>?) {
            // A null list is ignored, so the previous list and userModels stay.
            if (userList == null) {
                return
            }
            userModels = userList
            view.showUsers(userList)
        }
    }


    //更新某个用户最新的测量数据
    fun updateCurrentUserHistory() {
        val current: UserModel? = UserSession.getCurrentUser()
        if (current != null) {
            val id = current.userId
            // The first entry of the returned list is stored as the last measure, or null when the
            // list is empty.
            val fromLatestClosed: List<MeasuredData> = MeasuredDataRepository.latestList(id)
            UserProfileRepository.updateLastMeasureTime(id,
                if (fromLatestClosed.isEmpty()) null else fromLatestClosed[0])
        }
    }

    fun loadUserList() {
        val supportMultiple = FeatureFlags.isMultiUserEnabled()
        api.getUserList(supportMultiple).subscribe(UserListSubscriber())
    }

    private var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A user change or update, new measure data, or deleted history refreshes the history
            // and then reloads the list. A list update only reloads the list; a theme change only
            // redraws.
            if (intent.action == ActionConstants.getActionUserChanged()
                ||intent.action == ActionConstants.getActionUserUpdated()
            ) {
                updateCurrentUserHistory()
                loadUserList()
            } else if (intent.action == "action_user_list_update") {
                loadUserList()
            } else if (intent.action == "action_themecolor") {
                view.refreshTheme()
            } else if (intent.action == NewMeasurePresenter.ACTION_NEW_MEASURE_DATA) {
                updateCurrentUserHistory()
                loadUserList()
            } else if (intent.action == "action_delete_history_data") {
                updateCurrentUserHistory()
                loadUserList()
            }
        }
    }
}
