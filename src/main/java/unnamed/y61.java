package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Collection helpers: n(items) lists the items, v(iterable, default) guesses a size to allocate,
 * J0(numbers) makes an int array, P0(iterable) a set that keeps the first-seen order.
 */
public final class y61 {
    private y61() {
    }

    @SafeVarargs
    public static <T> List<T> n(T... items) {
        return items.length > 0 ? Arrays.asList(items) : Collections.<T>emptyList();
    }

    /** The size of a collection, or defaultSize for any other iterable. */
    public static int v(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }

    public static int[] J0(Collection<Integer> numbers) {
        int[] result = new int[numbers.size()];
        int i = 0;
        for (Integer number : numbers) {
            result[i++] = number;
        }
        return result;
    }

    public static <T> Set<T> P0(Iterable<? extends T> iterable) {
        Set<T> result = new LinkedHashSet<>();
        for (T item : iterable) {
            result.add(item);
        }
        return result;
    }
}
