/*
 * Screen contract the user-list presenter fills: users, unread flag, theme refresh.
 */
package userlist

import app.ble2.Presenter
import com.calnoto.foreign.user.model.UserModel

interface UserListView : Presenter.ActivityViewContract {
    fun showUsers(userModels: List<UserModel>)
    fun setNewFlag(flag: Boolean)
    fun refreshTheme()
}
