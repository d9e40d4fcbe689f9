package app.cache

import connection.ConnectionChecker
import user.User

/**
 * The signed-in account's stored user record, for uploads that name the user by id and e-mail.
 */
class UserCache {

    private val store: ConnectionChecker by lazy { ConnectionChecker() }

    /**
     * The account holder's record as stored on this device, or null when nobody is signed in.
     */
    val user: User?
        get() = store.getMasterUser()
}
