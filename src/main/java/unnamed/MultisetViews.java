/*
 * Exposes the distinct elements of a sorted multiset as a Set or a SortedSet. Both methods return
 * the multiset's elementSet view rather than a copy.
 */
package unnamed;

import com.google.common.collect.SortedMultiset;

import java.util.Set;
import java.util.SortedSet;

public final class MultisetViews {
    public static Set toSet(SortedMultiset sortedMultiset) {
        return sortedMultiset.elementSet();
    }

    public static SortedSet toSortedSet(SortedMultiset sortedMultiset) {
        return sortedMultiset.elementSet();
    }
}
