/*
 * Compares ProcessingStats by totalTime with the operands swapped, reversing the order that
 * CompareUtils.compareValues gives.
 */
package unnamed;

import java.util.Comparator;

public final class DescendingComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return CompareUtils.compareValues(((ProcessingStats) o2).totalTime, ((ProcessingStats) o1).totalTime);
    }
}
