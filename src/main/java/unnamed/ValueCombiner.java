/*
 * Function combining a left and a right value into one result.
 */
package unnamed;

public interface ValueCombiner<N, T, F> {
  F apply(N left, T right);
}
