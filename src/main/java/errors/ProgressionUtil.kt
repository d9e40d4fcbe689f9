package errors

/**
 * Where a progression really ends: the last value reached when stepping from a start towards an
 * end by a step, which can fall short of the end (1..10 step 4 ends at 9, 10 downTo 1 step 4 at 2).
 */
object ProgressionUtil {

    @JvmStatic
    fun getIntProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

    @JvmStatic
    fun getLongProgressionLastElement(start: Long, end: Long, step: Long): Long = when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

    /** (a - b) mod c, taken on the operands' own remainders so that nothing overflows. */
    private fun differenceModulo(a: Int, b: Int, c: Int): Int = mod(mod(a, c) - mod(b, c), c)

    private fun differenceModulo(a: Long, b: Long, c: Long): Long = mod(mod(a, c) - mod(b, c), c)

    /** The remainder of a by a positive b, never negative. */
    private fun mod(a: Int, b: Int): Int {
        val r = a % b
        return if (r >= 0) r else r + b
    }

    private fun mod(a: Long, b: Long): Long {
        val r = a % b
        return if (r >= 0) r else r + b
    }
}
