/*
 * Uploads pending terms-of-use agreements. syncUserTerms reads the pending entries from
 * SyncStateUtils, converts each one to a flat map, and posts them together as one JSON array
 * through an ApiClient created on first use. The subscriber's callbacks add nothing beyond the
 * base subscriber's handling.
 */
package app.devicesync2

import app.ble2.DefaultSubscriber
import app.network.ApiClient
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import user.UserTerms
import sync.SyncStateUtils

object UserTermsSync {

    /**
     * The object itself, for callers that reach it as UserTermsSync.instance.
     */
    @JvmField
    val instance: UserTermsSync = this

    private val termsRepoLazy = lazy { ApiClient() }

    private val termsRepo: ApiClient
        get() = termsRepoLazy.value

    /**
     * Subscribes directly, without any scheduler applied here.
     */
    private fun uploadTerms(json: String) {
        termsRepo.postUserTerms(json).subscribe(object : DefaultSubscriber<JsonObject>() {
            override fun onSuccess(jsonObject: JsonObject) {
                super.onSuccess(jsonObject)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
            }
        })
    }

    /**
     * Sends agree_flag as 1 or 0, timestamp divided by 1000, and user_id as a string. For example,
     * an agreed entry with timestamp 1700000 gives agree_flag 1 and timestamp 1700.
     */
    private fun toTermsParams(userTerms: UserTerms): Map<String, Any> {
        val items = HashMap<String, Any>()
        items["agree_flag"] = if (userTerms.is_agree) 1 else 0
        items["timestamp"] = userTerms.timestamp / 1000
        items["user_id"] = userTerms.userId.toString()
        return items
    }

    // 查询本地数据库中需要上传的条目，若有，一次性全部上传。
    fun syncUserTerms() {
        // A null result skips the upload entirely.
        val userTerms = SyncStateUtils.getPendingTerms()
        if (null != userTerms) {
            val list: MutableList<Map<String, Any>> = java.util.ArrayList()
            for (item in userTerms) {
                list.add(toTermsParams(item))
            }
            // An empty pending list posts nothing. Otherwise all entries go in a single request.
            if (list.size > 0) {
                val gson = GsonBuilder().create()
                val json = gson.toJson(list)
                uploadTerms(json)
            }
        }
    }
}
