/*
 * Holds a single mutable int count, zero until assigned.
 */
package unnamed;

public class Counter2 {

    public int count;
}
