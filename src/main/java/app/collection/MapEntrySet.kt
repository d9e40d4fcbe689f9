package app.collection

/**
 * [Map.Entry]集合的基类
 * 条目的查找与删除交由子类实现
 *
 */
abstract class MapEntrySet<E, K, V> : AbstractMutableSet<E>()
        where E : Map.Entry<K, V> {

    // 是否存在
    final override fun contains(element: E) =
            containsEntry(element)

    // 指定条目是否存在
    fun containsEntry(element: E) =
            matchesEntry(element)

    // 匹配条目
    abstract fun matchesEntry(element: Map.Entry<K, V>): Boolean

    // 删除条目
    final override fun remove(element: E) =
            removeEntry(element)

    // 删除条目
    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean
}
