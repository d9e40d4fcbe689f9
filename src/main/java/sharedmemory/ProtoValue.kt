/*
 * Gives subclasses value equality: same runtime class plus equal proto, with hashing from the
 * proto alone.
 */
package sharedmemory

import androidx.health.platform.client.proto.b1_2

/**
 * 以 proto 值判断相等性的基类
 */
internal abstract class ProtoValue<T : b1_2> {
    abstract val proto: T

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Exact class match, so different subclasses holding equal protos stay unequal.
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val that = other as ProtoValue<*>
        return proto == that.proto
    }

    override fun hashCode(): Int {
        return proto.hashCode()
    }
}
