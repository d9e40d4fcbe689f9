/*
 * Step-one IntProgression with both ends inclusive, with its own emptiness test, equality, hashing
 * and text; EMPTY is the range 1..0.
 */
package range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    public override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"


    /**
     * Both ends count, so 3..5 contains 3 and 5, and an empty range contains nothing because first
     * > last.
     */
    fun contains_(value: Int): Boolean {
        return first<= value && value <= last
    }

    val lastInteger : Int
        get() = last
    val firstInteger : Int
        get() = first

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
