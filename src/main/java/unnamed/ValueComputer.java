/*
 * Holds one method, computeValue, which takes a sum and a child value.
 */
package unnamed;

public class ValueComputer {
    public int computeValue(int sum, int child) {
        throw null;
    }
}
