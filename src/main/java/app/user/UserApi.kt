package app.user

import account.api.AccountApiImpl
import app.network.ApiClient
import app.user.mapper.UserMapper
import base.BaseRepository
import com.calnoto.foreign.user.model.UserModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import config.FamilyConfig
import connection.ConnectionChecker
import rx.Observable

/**
 * What the user list shows: the stored users, the state of the account's users at the server,
 * the new-message dot, and removing a user. Each runs on the io scheduler and delivers on the
 * main thread.
 */
class UserApi : BaseRepository() {

    private val api = AccountApiImpl(ApiClient.getInstance())

    private val store = ConnectionChecker()

    private val mapper = UserMapper()

    /**
     * The users of the list, the master user first: every stored user (family members added on
     * this phone too, when local families are on) when several users are supported, else the
     * master user alone.
     */
    fun getUserList(supportMultiple: Boolean): Observable<List<UserModel>> =
        execute(Observable.fromCallable {
            val users = if (supportMultiple) {
                store.getUsers(FamilyConfig.isLocalFamilyEnabled())
            } else {
                listOfNotNull(store.getMasterUser())
            }
            mapper.toModels(users)
        })

    /**
     * Brings the signed-in account's user up to date from the server and answers the names of the
     * users stored for the account as group_names, beside the server's status_code; a change in
     * them tells the list to load again.
     */
    val userGroups: Observable<JsonObject>
        get() = execute(MessageApi.checked(api.getInfo()).map { json ->
            store.saveAccount(json)
            val names = JsonArray()
            for (user in mapper.toModels(store.getUsers(FamilyConfig.isLocalFamilyEnabled()))) {
                names.add(user.displayName ?: "")
            }
            val answer = JsonObject()
            answer.add("status_code", json.get("status_code"))
            answer.add("group_names", names)
            answer
        })

    /**
     * Whether messages newer than lastId wait: the server's answer with new_flag 1 when there are
     * any, else 0.
     */
    fun getNewFlag(lastId: Long): Observable<JsonObject> =
        execute(MessageApi.checked(api.getPageAfter(lastId)).map { json ->
            val messages = json.get("messages_ary")
            val waiting = messages != null && messages.isJsonArray && messages.asJsonArray.size() > 0
            json.addProperty("new_flag", if (waiting) 1 else 0)
            json
        })

    /**
     * Removes a family member. Family members live on this phone (the server keeps the account's
     * own user only), so the stored user is removed; the stream then completes without a value.
     */
    fun deleteUser(userId: Long): Observable<JsonObject> =
        execute(Observable.create<JsonObject> { subscriber ->
            store.selectUser(userId)
            subscriber.onCompleted()
        })
}
