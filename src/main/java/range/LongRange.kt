/*
 * Step-one LongProgression with both ends inclusive; isEmpty, equality, hashing, text and the in
 * operator all work from first and last, and EMPTY is 1..0.
 */
package range

class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive, 1L) {



    /** Checks whether the range is empty. */
    public fun isEmpty(): Boolean = first > last

    public override fun equals(other: Any?): Boolean =
        other is LongRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * Each end is folded to 32 bits by an xor with its upper half before the two are combined;
     * every empty range hashes to -1.
     */
    public override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    public override fun toString(): String = "$first..$last"


    public operator fun contains(value: Long): Boolean = first <= value && value <= last

    companion object {
        /** An empty range of values of type Long. */
        val EMPTY: LongRange = LongRange(1, 0)
    }
}
