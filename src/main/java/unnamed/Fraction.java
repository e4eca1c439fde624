/*
 * Stores an unreduced ratio of two longs and converts it to the Number types through doubleValue.
 * Equality and hashing also go through the double value, so fractions of equal value compare
 * equal. reduce removes a single small common factor, and toFormattedString picks among a whole
 * number, a unit fraction, a short decimal or "n/d".
 */
package unnamed;

import java.io.Serializable;

/**
 * Neither the sign nor a zero denominator is normalised, and the constructor does not reduce its
 * arguments.
 */
public class Fraction extends Number implements Serializable {
   public final long numerator;
   public final long denominator;

   public Fraction(long numerator, long denominator) {
      this.numerator = numerator;
      this.denominator = denominator;
   }

   public final long getDenominator() {
      return this.denominator;
   }

   public final long getNumerator() {
      return this.numerator;
   }

   public final byte byteValue() {
      return (byte)((int)this.doubleValue());
   }

   public Fraction reciprocal() {
      return new Fraction(this.denominator, this.numerator);
   }

   /**
    * Returns this unchanged when isTooLarge holds. Otherwise it tries 2, 3, 5, 7, 9, 11, … and
    * divides both parts by the first candidate that divides them, then returns, so 12/18 becomes
    * 6/9 and not 2/3.
    */
   public Fraction reduce() {
      if (this.isTooLarge()) {
         return this;
      } else {
         int candidate = 2;
         long divisor = (long)candidate;
         long currentDenominator = this.denominator;

         do {
            // This stops the search once the candidate exceeds the smaller part, so a negative
            // numerator returns this at once.
            if (divisor > Math.min(currentDenominator, this.numerator)) {
               return this;
            }

            // even candidates above 2 and multiples of 5 above 5 are skipped
            if (candidate % 2 == 0 && candidate > 2 || candidate % 5 == 0 && candidate > 5 || (this.denominator % divisor) != 0L || (this.numerator % divisor) != 0L) {
               ++candidate;
               divisor = (long)candidate;
               currentDenominator = this.denominator;
               continue;
            }

            return new Fraction(this.numerator / divisor, this.denominator / divisor);
         } while(true);
      }
   }

   public double doubleValue() {
      // A zero numerator gives 0.0 even for 0/0. A nonzero numerator over 0 gives an infinite
      // double.
      double result = this.numerator == 0L ? 0.0D : (double)this.numerator / (double)this.denominator;
      return result;
   }

   /**
    * True for a denominator of 1, for a numerator that is an exact multiple of a nonzero
    * denominator, and for 0/0.
    */
   public boolean isWhole() {
      if (this.denominator != 1L) {
         if (this.denominator == 0L || this.numerator % this.denominator != 0L) {
            if (this.denominator != 0L || this.numerator != 0L) {
               return false;
            }
         }
      }

      return true;
   }

   public boolean equals(Object obj) {
      boolean equal;
      if (obj != null && obj instanceof Fraction) {
         Fraction fraction = (Fraction)obj;
         // Comparing values means 1/2 equals 2/4.
         equal = this.doubleValue() == fraction.doubleValue();
      } else {
         equal = false;
      }

      boolean result = equal;
      return result;
   }

   public String toFormattedString(boolean allowRounding) {
      String result;
      // A nonzero numerator over zero is shown in raw "n/0" form.
      if (this.denominator == 0L && this.numerator != 0L) {
         result = this.toString();
      } else if (this.isWhole()) {
         result = Integer.toString(this.intValue());
      } else {
         // For example, 3/12 becomes 1/4 because 12 % 3 == 0, and that unit fraction is then
         // formatted.
         if (this.numerator != 1L && this.denominator % this.numerator == 0L) {
            Fraction unitFraction = new Fraction(1L, this.denominator / this.numerator);
            result = unitFraction.toFormattedString(allowRounding);
            return result;
         }

         Fraction reduced = this.reduce();
         if (allowRounding) {
            // A decimal is used only when its string is under 5 characters: 1/4 gives "0.25",
            // while 1/8 ("0.125") and 1/3 fall through to "n/d".
            String decimal = Double.toString(reduced.doubleValue());
            if (decimal.length() < 5) {
               result = decimal;
               return result;
            }
         }

         result = reduced.toString();
      }

      return result;
   }

   public float floatValue() {
      float result = this.numerator == 0L ? 0.0F : (float)this.numerator / (float)this.denominator;
      return result;
   }

   public final boolean isTooLarge() {
      // The inequality (min − 1) / 5 + 2 > 1000 holds once the smaller of numerator and
      // denominator exceeds 4991.
      boolean tooLarge = (double)(Math.min(this.denominator, this.numerator) - 1L) / (double)5.0F + (double)2.0F > 1000.0D;
      return tooLarge;
   }

   public int hashCode() {
      // Hashes the value, so fractions that are equal by value share a hash code.
      int result = Double.valueOf(this.doubleValue()).hashCode();
      return result;
   }

   public final int intValue() {
      return (int)this.doubleValue();
   }

   public final long longValue() {
      return (long)this.doubleValue();
   }

   public final short shortValue() {
      return (short)((int)this.doubleValue());
   }

   public String toString() {
      return Long.toString(this.numerator) + '/' + this.denominator;
   }
}
