package app.viewmodel

/**
 * Base holder of keyed creation parameters; subclasses fill extrasMap, and readers see it only
 * through extras and get2.
 */
abstract class CreationExtras {
    /**
     * T ties each key to the type of value that get2 returns for it.
     */
    interface CreationExtrasKey<T> // 额外参数的键

    /**
     * 存储键值对的映射表
     *
     * 这是存储额外参数的Map，可以包含任意数量的键值对
     * 继承此类的子类可以添加和管理自己的额外参数
     *
     * extrasMap是可变的LinkedHashMap，写入数据
     *
     * extras是对extrasMap的只读引用，只读取数据
     */
    protected val extrasMap: MutableMap<CreationExtrasKey<*>, Any?> = LinkedHashMap()

    /**
     * getExtras() 方法返回的就是extrasMap这个对象本身
     * 但由于返回类型是不可变的Map<CreationExtrasKey<*>, Any?>，所以外部只能读取，不能修改
     */
    val extras: Map<CreationExtrasKey<*>, Any?>
        get() = extrasMap

    /**
     * Retrieves the value associated with the specified key from the extras map.
     *
     * @param key The key to look up
     * @return The value associated with the key, or null if not present
     */
    @Suppress("UNCHECKED_CAST")
    public abstract fun <T> get2(key: CreationExtrasKey<T>): T?

    object Empty : CreationExtras() {
        // Holds no entries, so every lookup gives null and copying it adds nothing.
        override fun <T> get2(key: CreationExtrasKey<T>): T? {
            return null
        }
    }
}
