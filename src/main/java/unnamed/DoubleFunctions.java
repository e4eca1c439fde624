/*
 * Contract for a set of double-to-double mappings, including an inverse.
 */
package unnamed;

public interface DoubleFunctions {

    double apply(double d);

    double applyInverse(double d);

    double applyNormalized(double d);

    double applyScaled(double d);

    double applyShifted(double d);
}
