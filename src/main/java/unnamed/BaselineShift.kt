/*
 * Wraps a baseline multiplier as a value whose equality, hash and text all delegate to companion
 * helpers working on the raw Float.
 */
package unnamed

class BaselineShift(multiplier: Float) {

    val value: Float = multiplier;

    override fun equals(other: Any?): Boolean {
        return equalsImpl(this.value, other);
    }

    override fun hashCode(): Int {
        return hashCodeImpl(this.value);
    }

    override fun toString(): String {
        return toStringImpl(this.value);
    }

    fun getMultiplier(): Float {
        return this.value;
    }

     companion object Companion {

         /**
          * These presets are raw Float multipliers, not BaselineShift objects; box wraps one in an
          * instance.
          */
         val None: Float = constructImpl(0.0f);
         val Superscript: Float = constructImpl(0.5f);
         val Subscript: Float = constructImpl(-0.5f);

         fun box(multiplier: Float): BaselineShift {
             return BaselineShift(multiplier);
         }

         fun constructImpl(multiplier: Float): Float {
             return multiplier;
         }

         fun equalsImpl(multiplier: Float, other: Any?): Boolean {
             if (other !is BaselineShift) {
                 return false;
             } else {
                 // compareTo, unlike ==, treats NaN as equal to NaN and 0.0f as different from
                 // -0.0f.
                 return multiplier.compareTo(other.getMultiplier()) == 0;
             }
         }

         fun hashCodeImpl(multiplier: Float): Int {
             // toBits gives all NaNs one value and keeps signed zeros apart, which matches
             // equalsImpl.
             return multiplier.toBits();
         }

         fun toStringImpl(multiplier: Float): String {
             return "BaselineShift(multiplier=" + multiplier + ")";
         }
     }
}
