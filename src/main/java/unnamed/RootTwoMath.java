/*
 * Raises the square root of two to any power; rootTwoPow(2) gives about 2.0.
 */
package unnamed;

public final class RootTwoMath {

  public static final double ROOT_TWO = Math.sqrt(2.0);

  public static double rootTwoPow(double exponent) {
    return Math.pow(ROOT_TWO, exponent);
  }
}
