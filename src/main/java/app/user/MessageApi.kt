package app.user

import account.api.AccountApiImpl
import app.network.ApiClient
import base.BaseRepository
import com.calnoto.foreign.user.model.MessageModel
import com.google.gson.JsonObject
import exception.ErrorCodeException
import rx.Observable
import java.io.IOException

/**
 * The message centre's calls to the server: pages of messages, one message with the account it
 * comes from, read states and deleting. Each runs on the io scheduler and delivers on the main
 * thread; an answer other than a success ends it with an ErrorCodeException.
 */
class MessageApi : BaseRepository() {

    private val api = AccountApiImpl(ApiClient.getInstance())

    /**
     * A page of messages older than lastId (0: the newest page): messages_ary, newest first, and
     * last_id, the oldest id on the page.
     */
    fun loadMessages(lastId: Long): Observable<JsonObject> = execute(checked(api.getPage(lastId)))

    /**
     * Deletes the messages, ids comma-separated.
     */
    fun deleteMessages(ids: String): Observable<JsonObject> = execute(checked(api.updateIds(ids)))

    /**
     * Marks the messages read; null or empty marks every message of the account.
     */
    fun markAllRead(messages: List<MessageModel>?): Observable<JsonObject> {
        val ids = messages.orEmpty().joinToString(",") { it.messageId.toString() }
        return execute(checked(api.setStatus(ids, READ)))
    }

    /**
     * One message, with avatar, email, account_name and gender of the account it comes from.
     */
    fun getUserInfo(messageId: String): Observable<JsonObject> = execute(checked(api.getById(messageId)))

    /**
     * Sets the message's state (1 read, 2 the request in it declined).
     */
    fun markMessageRead(messageId: String, status: Int): Observable<JsonObject> =
        execute(checked(api.setStatus(messageId, status)))

    companion object {
        /** operate_status of a read message. */
        const val READ = 1

        /**
         * The answer when it is a success; no answer ends with an IOException, another status
         * with an ErrorCodeException carrying its code and message.
         */
        @JvmStatic
        fun checked(call: Observable<JsonObject>): Observable<JsonObject> = call.map { json ->
            if (json == null) {
                throw IOException("No response from the server")
            }
            val code = json.get("status_code")
            if (code == null || !code.isJsonPrimitive || code.asString != ApiClient.SUCCESS.toString()) {
                val message = json.get("status_message")
                throw ErrorCodeException(
                    if (code != null && code.isJsonPrimitive) code.asInt else 0,
                    if (message != null && message.isJsonPrimitive) message.asString else ""
                )
            }
            json
        }
    }
}
