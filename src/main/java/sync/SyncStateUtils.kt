package sync

import com.calnoto.foreign.domain.user.dao.UserTermsDao
import connection.ConnectionChecker
import database.DbHelper
import user.UserTerms

/**
 * The store of the users' answers to the terms (table USER_TERMS): whether the signed-in account
 * has agreed ("synced": its measurements go with the account), and the answers not yet sent to
 * the server.
 *
 * One row a user: a new answer replaces the user's previous one. uploadStatus 0 marks an answer
 * still to be uploaded (UserTermsSync sends those).
 *
 * Java reaches the object as INSTANCE or instance, Kotlin also with getInstance().
 */
object SyncStateUtils {

    /** Not uploaded yet. */
    const val UPLOAD_PENDING = 0

    @JvmField
    val instance: SyncStateUtils = this

    @JvmStatic
    fun getInstance(): SyncStateUtils = this

    private val dao: UserTermsDao
        get() = DbHelper.getDaoSession().getUserTermsDao()

    /**
     * The account's state, as a value the callers read isSynced from.
     */
    class SyncState(val isSynced: Boolean)

    /**
     * Whether the signed-in account's user has agreed to the terms; false while nobody is signed
     * in or the user has not answered.
     */
    fun isSynced(): Boolean {
        val main = ConnectionChecker().getMainUser() ?: return false
        val terms = find(main.serverId) ?: return false
        return terms.is_agree == true
    }

    /**
     * Same as isSynced: asked right after a login, true when the account already agreed, so the
     * terms need not be shown again.
     */
    fun isSyncing(): Boolean = isSynced()

    fun getSyncState(): SyncState = SyncState(isSynced())

    /**
     * Records the user's answer now, replacing an earlier one.
     *
     * @param serverId the user's id at the server
     * @param agreed whether the user agreed
     * @param uploadStatus 0 for an answer still to be uploaded
     */
    fun setSyncState(serverId: Long, agreed: Boolean, uploadStatus: Int) {
        val terms = find(serverId) ?: UserTerms().also { it.userId = serverId }
        terms.is_agree = agreed
        terms.timestamp = System.currentTimeMillis()
        terms.uploadStatus = uploadStatus
        dao.insertOrReplace(terms)
    }

    /**
     * Same as setSyncState.
     */
    fun setState(serverId: Long, agreed: Boolean, uploadStatus: Int) {
        setSyncState(serverId, agreed, uploadStatus)
    }

    /**
     * The answers still to be uploaded, oldest first; empty when there are none.
     */
    fun getPendingTerms(): List<UserTerms> =
        dao.queryBuilder()
            .where(UserTermsDao.Properties.UploadStatus.eq(UPLOAD_PENDING))
            .orderAsc(UserTermsDao.Properties.Timestamp)
            .list()

    /**
     * Forgets every answer (the account was deleted).
     */
    fun clear() {
        dao.deleteAll()
    }

    private fun find(userId: Long): UserTerms? =
        dao.queryBuilder()
            .where(UserTermsDao.Properties.UserId.eq(userId))
            .orderDesc(UserTermsDao.Properties.Timestamp)
            .limit(1)
            .unique()
}
