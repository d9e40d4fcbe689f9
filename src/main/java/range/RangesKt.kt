/*
 * Int and Long helpers for clamping into a closed range, building downTo and until progressions of
 * this package's types, and taking the larger or smaller of two values. coerceIn throws when the
 * bounds are reversed, and maxOf and minOf return a when both are equal.
 */
package range

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public fun Long.coerceIn(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}
public infix fun Int.downTo(to: Int) : IntProgression{
return IntProgression.fromClosedRange(this,to,-1)
}

    public infix fun Int.until(to: Int) : IntRange{
        // until drops the upper bound by subtracting one, which would overflow at Int.MIN_VALUE,
        // so that case returns EMPTY; 0 until 3 is 0..2, and 3 until 3 is the empty 3..2.
        if(to<=Int.MIN_VALUE)return IntRange.EMPTY
        return IntRange(this, to - 1)
    }

    public fun maxOf(a: Int, b: Int) : Int{
      if(a<b){
          return b
      }
        return a
    }

    public fun maxOf(a: Long, b: Long) : Long{
        if(a<b){
            return b
        }
        return a
    }
   public fun minOf(a: Int, b: Int) : Int{
        if(a>b){
           return b
       }
       return a
   }
    public fun minOf(a: Long, b: Long) : Long{
        if(a>b){
            return b
        }
        return a
    }
