/*
 * Builds a writable extras map, first filled with a copy of another extras' entries, which
 * ViewModel initializers read by key.
 */
package app.viewmodel

/**
 * 可变的额外参数集合
 *
 * 用于动态添加和修改额外参数，可以配合ViewModelProvider使用来传递额外参数。
 *
 * Extras对象是不可变的（只能读取）。
 *
 * MutableExtras对象是可变的（可以修改）。
 */
class MutableCreationExtras(
    /**
     * 初始化时可选的额外参数
     */
    initialExtras: CreationExtras = CreationExtras.Empty
) : CreationExtras() {

    /**
     * The entries are copied once, so later changes to initialExtras do not show here.
     */
    init {
        // 初始化时复制传入的extras
        extrasMap.putAll(initialExtras.extras)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get2(key: CreationExtrasKey<T>): T? {
        return extrasMap[key] as? T
    }

    operator fun <T> set(key: CreationExtrasKey<T>, value: T) {
        extrasMap[key] = value
    }
}
