package app.user

import account.api.AccountApiImpl
import app.network.ApiClient
import base.BaseRepository
import com.google.gson.JsonObject
import connection.ConnectionChecker
import rx.Observable

/**
 * The signed-in account's user from the server, for the screens that need the account up to date
 * before they go on.
 */
class UserListApi : BaseRepository() {

    private val api = AccountApiImpl(ApiClient.getInstance())

    /**
     * Asks the server for the signed-in account's profile, stores it as the master user and
     * answers it. Runs on the io scheduler and delivers on the main thread; an answer other than a
     * success ends it with an ErrorCodeException.
     */
    fun fetchCurrentUser(): Observable<JsonObject> =
        execute(MessageApi.checked(api.getInfo()).map { json ->
            ConnectionChecker().saveAccount(json)
            json
        })
}
