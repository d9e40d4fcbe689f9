/*
 * Keeps a user's measured data in sync with the repository and reports progress by local
 * broadcasts carrying the user id under key_user_id. init starts a sync only for a non-zero user
 * with no sync already flagged in updateFlags, and only while ConnectionChecker reports a
 * connection. A sync uploads offline data first, or else syncs remote data. SyncCallback receives
 * the result on the main thread. It either starts another step and broadcasts an update, or
 * broadcasts completion. The flag is cleared once the chain ends or fails.
 */
package measure

import broadcast.LocalBroadcast
import android.content.Context
import android.content.Intent
import app.ble2.DefaultSubscriber
import app.devicesync2.MeasuredDataRepository
import app.ble3.Logger
import connection.ConnectionChecker
import measuredata.MeasuredDataListResult
import rx.android.schedulers.AndroidSchedulers

object MeasuredDataSync {

    /**
     * Set by init before any sync starts; sendBroadcast reads it, so init must have run first.
     */
    private lateinit var appContext: Context

    /*********** 广播 **********/

    //同步数据更新广播  携带userId（属于哪个用户的数据）
    @JvmStatic
    val actionUpdate = "action_measured_data_update"

    //同步数据完成广播  携带userId
    @JvmStatic
    val actionUpdateAll = "action_measured_data_update_all"

    //同步数据异常广播
    @JvmStatic
    val actionUpdateError = "action_measured_data_update_error"

    // 通过应用内本地广播发送
    private fun sendBroadcast(action: String, userId: Long) {
        val intent = Intent(action)
        intent.putExtra("key_user_id", userId)
        LocalBroadcast.getInstance(appContext).sendBroadcast(intent)
    }

    /**
     * true while a sync chain runs for that user, which stops init from starting a second one.
     */
    val updateFlags = HashMap<Long, Boolean>()

    @JvmStatic
    fun init(context: Context, userId:Long) {
        appContext = context
        if (userId != 0L && updateFlags[userId] != true && store.isConnected()) {
            syncUserData(userId)
        }
    }

    /**
     * Called once a user's new measurements are saved locally: starts the sync, which uploads
     * them first (see [init]).
     */
    @JvmStatic
    fun markUploaded(context: Context, userId: Long) {
        init(context, userId)
    }

    private fun syncUserData(userId: Long) {
        updateFlags[userId] = true
        //如果有离线数据,优先上传离线数据
        val offlineData = MeasuredDataRepository.getOfflineData()
        if (offlineData.isNotEmpty()) {
            MeasuredDataRepository.uploadMeasurements(userId, offlineData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SyncCallback(userId))
            return
        }
        //没有离线数据时,同步远程数据
        MeasuredDataRepository.syncData(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SyncCallback(userId))
    }

    class SyncCallback(val userId:Long):DefaultSubscriber<MeasuredDataListResult?>() {

        // Set when this callback handed the sync on to a new chain, which then owns the flag.
        private var continued = false

        override fun onNext(result: MeasuredDataListResult?) {
            if (result == null) {
                return
            }
            // Done only when previousFlag is not 1 and no offline rows remain; otherwise another
            // step runs.
            if (result.previousFlag != 1 && MeasuredDataRepository.countOffline() <= 0) { //同步数据完成
                Logger.logDebug("hdr", "数据同步完成")
                sendBroadcast(actionUpdateAll, userId)
            } else { //同步数据没完成,继续同步
                Logger.logDebug("hdr", "数据没有同步完,继续同步")
                continued = true
                syncUserData(userId)
                sendBroadcast(actionUpdate, userId)
            }
        }

        override fun onComplete() {
            super.onComplete()
            // Without this check, this chain's completion would clear the flag while the chain
            // started in onNext still runs, letting init start a parallel sync.
            if (!continued) {
                updateFlags.remove(userId)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Clearing the flag lets a later init retry this user.
            updateFlags.remove(userId)
            sendBroadcast(actionUpdateError, userId)
        }
    }

    private val storeLazy: Lazy<ConnectionChecker> = lazy {
        ConnectionChecker()
    }

    private val store: ConnectionChecker
        get() = storeLazy.value

}
