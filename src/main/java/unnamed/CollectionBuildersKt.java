/*
 * Collection helpers that size hash-based collections ahead of time from an expected element
 * count, and that fill or convert collections while handling null, duplicate and size edge cases.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class CollectionBuildersKt {
    public static final int capacityForSize(int expectedSize) {
        // Pads the size by a third so the expected elements stay under HashMap's default 0.75 load
        // factor; e.g. 12 gives 12 + 4 + 1 = 17, and any size under 3, negatives included, gives
        // 3.
        return expectedSize < 3 ? 3 : expectedSize + expectedSize / 3 + 1;
    }

    public static final <K, V> HashMap<K, V> newHashMap(int expectedSize) {
        return new HashMap<>(capacityForSize(expectedSize));
    }

    public static final <E> HashSet<E> newHashSet(int expectedSize) {
        return new HashSet<>(capacityForSize(expectedSize));
    }

    public static final <E> LinkedHashSet<E> newLinkedHashSet(int expectedSize) {
        return new LinkedHashSet<>(capacityForSize(expectedSize));
    }

    public static final <T> void addIfNotNull(Collection<T> collection, T element) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        if (element != null) {
            collection.add(element);
        }

    }

    public static final <K> Map<K, Integer> associateWithIndex(Iterable<? extends K> iterable) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        int index = 0;
        LinkedHashMap<K, Integer> map = new LinkedHashMap<>();

        // Keys keep the iterable's order, but a duplicate key is overwritten and so maps to its
        // last index; e.g. [a, b, a] yields {a=2, b=1}, with a still first.
        for (K item : iterable) {
            int next = index + 1;
            map.put(item, index);

            index = next;
        }

        return map;
    }

    public static final <T> List<T> toCompactList(ArrayList<T> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        int size = list.size();
        // An empty input gives an empty list and one element gives a new one-element list, neither
        // tied to the argument; only larger lists are trimmed, and they are returned as the same
        // mutable instance.
        if (size != 0) {
            if (size != 1) {
                list.trimToSize();
            } else {
                return CollectionsKt.listOf(CollectionsKt.first(list));
            }
        } else {
            return CollectionsKt.emptyList();
        }

        return list;
    }
}
