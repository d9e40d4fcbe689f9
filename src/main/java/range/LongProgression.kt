/*
 * Long counterpart of IntProgression that offers only iteration: steps of 0 and Long.MIN_VALUE are
 * rejected, and iterator hands first, last and the step to LongProgressionIterator.
 */
package range

 public open class LongProgression(startNumber:Long,end:Long,step:Long) : Iterable<Long> {
     init {
         if (step == 0L) throw IllegalArgumentException("Step must be non-zero.")
         if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
     }

     public override fun iterator(): LongIterator {
         return LongProgressionIterator(first, last, step)
     }

     val first: Long = if (startNumber == 0L) startNumber else startNumber
     // Last value actually reached when stepping from first towards end
     val last: Long = errors.ProgressionUtil.getLongProgressionLastElement(startNumber,end,step)
     /**
      * Private, so subclasses such as LongRange cannot read the step.
      */
     private val step: Long = step

     companion object

 }
