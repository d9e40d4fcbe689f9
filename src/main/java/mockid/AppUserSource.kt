package mockid

object AppUserSource {

    /**
     * The object itself, for Java callers that reach it as AppUserSource.source.
     */
    @JvmField
    val source: AppUserSource = this

    /**
     * 通过时间戳动态生成标识（偏移 8888 + System.currentTimeMillis()）
     * 形式：Long = 8888 + 当前毫秒时间戳
     */
    fun generateId(): Long {
        // Changes every millisecond, so two calls in the same millisecond return equal values.
        return 8888L + System.currentTimeMillis()
    }

    /**
     * 返回固定标识（不随时间变化）
     */
    fun fixedId(): Long {
        return 8888123456789L
    }

    /**
     * The id of the account kept only on this device (no server account): the fixed id, so
     * devices bound and data measured offline stay with that user.
     */
    fun getUserId(): Long = fixedId()

    /**
     * Same as getUserId: the device-only account's user id.
     */
    fun getLocalUserId(): Long = fixedId()

    /**
     * The id under which the device-only account itself is registered; the fixed id, so it owns
     * what was bound under getUserId.
     */
    fun getRemoteId(): Long = fixedId()

    /**
     * A fresh id for another user created on this device (a family member), unique per call in
     * different milliseconds.
     */
    fun getLocalId(): Long = generateId()
}
