/*
 * Arithmetic progression of Ints that is walked from first to last by step. The constructor
 * rejects a zero step and Int.MIN_VALUE before any field is set, and iterator passes first, last
 * and step to IntProgressionIterator. Equality and hashing treat all empty progressions as equal,
 * with hash -1.
 */
package range

open class IntProgression internal constructor(startNumber2: Int, endInclusive2: Int, step: Int) : Iterable<Int> {

    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    val first: Int = startNumber2
    // Last value actually reached when stepping from first towards endInclusive2
    val last: Int = errors.ProgressionUtil.getIntProgressionLastElement(startNumber2, endInclusive2, step)
    val step: Int = step
    companion object{
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression = IntProgression(rangeStart, rangeEnd, step)

    }

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    /** Checks if the progression is empty. */
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun equals(other: Any?): Boolean =
        other is IntProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (31 * first + last) + step)

    /**
     * A negative step prints after downTo as its magnitude, so step -2 shows as "step 2".
     */
    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"
}
