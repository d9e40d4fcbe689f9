package mockid

object AppUserSource {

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
}
